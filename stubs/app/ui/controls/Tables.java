/* Stand-in for the maker's library app.ui: builds a JXTable on a model and sizes, aligns and hides its columns. */
package app.ui.controls;

import app.ui.utils.TableColumnCtrl;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

import uistyle.table.style.TableStyle;

public class Tables {

    private JXTable table;
    private TableStyle style;
    private String name;
    private ArrayList<TableColumnCtrl> cols = new ArrayList<>();

    public Tables build(DefaultTableModel model) {
        table = new JXTable(model);
        table.setColumnControlVisible(false);
        table.setSortable(false);
        // the screens read cells by column number: view and model columns must stay in the same order
        table.getTableHeader().setReorderingAllowed(false);
        style = new TableStyle(table);
        style.autoResize();
        return this;
    }

    public JXTable get() {
        return table;
    }

    /* -1 for min or max means no bound. */
    public void setColumnWidth(int col, int width, int min, int max) {
        TableColumn column = table.getColumnModel().getColumn(col);
        column.setMinWidth(0);
        column.setMaxWidth(max < 0 ? Integer.MAX_VALUE : max);
        column.setMinWidth(min < 0 ? 0 : min);
        column.setPreferredWidth(width);
        column.setWidth(width);
    }

    public void setCellRight(int col) {
        style.cellAlign(col, TableStyle.CELL_ALIGN_RIGHT);
    }

    public void setCellRight(int[] cols) {
        for (int col : cols) {
            setCellRight(col);
        }
    }

    public void setCellCenter(int col) {
        style.cellAlign(col, TableStyle.CELL_ALIGN_CENTER);
    }

    public void clearRows() {
        style.ClearRows();
    }

    public void autoResize() {
        style.autoResize();
    }

    public String[] getColNames() {
        ArrayList<String> names = new ArrayList<>();
        for (int col : shownColumns()) {
            names.add(table.getColumnName(col));
        }
        return names.toArray(new String[0]);
    }

    public int[] getColNos() {
        return shownColumns().stream().mapToInt(col -> table.convertColumnIndexToModel(col)).toArray();
    }

    public void columns(String name, ArrayList<TableColumnCtrl> cols) {
        this.name = name;
        this.cols = cols;
    }

    public void resetColumns() {
        if (name == null) {
            return;
        }
        TableColumnCtrl.load(name, cols);
        for (int i = 0; i < cols.size(); i++) {
            TableColumnCtrl col = cols.get(i);
            if (col.isShown()) {
                setColumnWidth(i, col.getWidth(), col.getMin(), col.getMax());
            } else {
                style.HideColumn(i);
            }
        }
    }

    public long getLong(int col) {
        int row = table.getSelectedRow();
        if (row < 0) {
            return 0;
        }
        Object value = table.getValueAt(row, col);
        if (value == null) {
            return 0;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
    }

    private ArrayList<Integer> shownColumns() {
        ArrayList<Integer> shown = new ArrayList<>();
        for (int col = 0; col < table.getColumnCount(); col++) {
            if (table.getColumnModel().getColumn(col).getWidth() > 0) {
                shown.add(col);
            }
        }
        return shown;
    }
}
