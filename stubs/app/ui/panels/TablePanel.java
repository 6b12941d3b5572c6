/* Stand-in for the maker's library app.ui: a scrolled, read-only table built from column descriptions. */
package app.ui.panels;

import app.ui.controls.Tables;
import app.ui.utils.TableColumnCtrl;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class TablePanel extends JPanel {

    private Tables tables;
    private DefaultTableModel model;

    public TablePanel() {
        super(new BorderLayout());
    }

    public TablePanel setTable(String name, ArrayList<TableColumnCtrl> cols) {
        String[] titles = cols.stream().map(TableColumnCtrl::getTitle).toArray(String[]::new);
        model = new DefaultTableModel(titles, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        tables = new Tables().build(model);
        tables.columns(name, cols);
        tables.resetColumns();
        add(new JScrollPane(tables.get()), BorderLayout.CENTER);
        return this;
    }

    public TablePanel get() {
        return this;
    }

    public JXTable getTable() {
        return tables.get();
    }

    public DefaultTableModel getTblModel() {
        return model;
    }

    public Tables getTblStyle() {
        return tables;
    }
}
