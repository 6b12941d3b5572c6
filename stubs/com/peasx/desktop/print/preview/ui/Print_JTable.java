/*
 * Stand-in for the maker's library com.peasx.desktop. The real one prints the table through a report
 * renderer; that and the printer are not rebuilt: this is only a preview of TITLE, the period and a
 * read-only copy of the shown columns and rows of the table.
 */
package com.peasx.desktop.print.preview.ui;

import app.ui.controls.Label;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class Print_JTable extends JInternalFrame {

    // group and file name the report design of the real printer; unused here
    public Print_JTable(String group, String file, Map<?, ?> params, JTable source) {
        super("PRINT PREVIEW", true, true);

        ArrayList<Integer> cols = new ArrayList<>();
        for (int col = 0; col < source.getColumnCount(); col++) {
            if (source.getColumnModel().getColumn(col).getWidth() > 0) {
                cols.add(col);
            }
        }
        DefaultTableModel model = new DefaultTableModel(0, cols.size()) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        model.setColumnIdentifiers(cols.stream().map(source::getColumnName).toArray());
        for (int row = 0; row < source.getRowCount(); row++) {
            Object[] values = new Object[cols.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = source.getValueAt(row, cols.get(i));
            }
            model.addRow(values);
        }

        JPanel head = new JPanel(new BorderLayout());
        head.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        head.add(new Label(String.valueOf(params.get("TITLE"))).size16().bold(), BorderLayout.NORTH);
        head.add(new Label(params.get("DATE_FROM") + " to " + params.get("DATE_TO")), BorderLayout.SOUTH);

        JPanel pane = new JPanel(new BorderLayout());
        pane.add(head, BorderLayout.NORTH);
        pane.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        setContentPane(pane);
        pack();
    }
}
