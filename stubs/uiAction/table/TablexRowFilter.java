/* Stand-in for the maker's library uiAction: shows only the table rows whose column(s) contain the typed text. */
package uiAction.table;

import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class TablexRowFilter {

    private final JTable table;
    private final DefaultTableModel model;

    public TablexRowFilter(JTable table, DefaultTableModel model) {
        this.table = table;
        this.model = model;
    }

    public void filterOnKeyPress(JTextField field, int col) {
        filterOnKeyPress(field, new int[] {col});
    }

    public void filterOnKeyPress(JTextField field, int[] cols) {
        TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model);
        table.setRowSorter(sorter);
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filter();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filter();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filter();
            }

            private void filter() {
                String text = field.getText();
                sorter.setRowFilter(text.isEmpty() ? null : RowFilter.regexFilter("(?i)" + Pattern.quote(text), cols));
            }
        });
    }
}
