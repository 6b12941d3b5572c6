/*
 * Stand-in for the maker's library com.peasx.desktop: writes the shown rows of a JTable to an .xls file,
 * one header row, then the listed model columns as text.
 */
package com.peasx.desktop.utils.files;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class Table_To_Excel {

    private String[] columnNames = new String[0];
    private int[] columns = new int[0];
    private String fileName;
    private JTable table;

    public Table_To_Excel setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
        return this;
    }

    /* Model column numbers. */
    public Table_To_Excel setColumns(int[] columns) {
        this.columns = columns;
        return this;
    }

    /* Path without the extension; ".xls" is added. */
    public Table_To_Excel setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Table_To_Excel setTable(JTable table) {
        this.table = table;
        return this;
    }

    public void export() {
        TableModel model = table.getModel();
        for (int col : columns) {
            if (col < 0 || col >= model.getColumnCount()) {
                throw new IllegalArgumentException("Column " + col + " is not in the table, which has "
                        + model.getColumnCount() + " columns (0 to " + (model.getColumnCount() - 1) + ")");
            }
        }

        try (HSSFWorkbook book = new HSSFWorkbook();
                FileOutputStream out = new FileOutputStream(fileName + ".xls")) {
            Sheet sheet = book.createSheet();
            Row header = sheet.createRow(0);
            for (int i = 0; i < columnNames.length; i++) {
                header.createCell(i).setCellValue(columnNames[i]);
            }
            for (int r = 0; r < table.getRowCount(); r++) {
                int modelRow = table.convertRowIndexToModel(r);
                Row row = sheet.createRow(r + 1);
                for (int i = 0; i < columns.length; i++) {
                    Object value = model.getValueAt(modelRow, columns[i]);
                    row.createCell(i).setCellValue(value == null ? "" : value.toString());
                }
            }
            book.write(out);
        } catch (IOException ex) {
            throw new UncheckedIOException("Cannot write " + fileName + ".xls", ex);
        }
    }
}
