/* Stand-in for the maker's library uiAction: binds a key to an action while the table has the focus. */
package uiAction.table;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class TableKeys {

    private final JTable table;
    private KeyStroke key;
    private String name;

    public TableKeys(JTable table) {
        this.table = table;
    }

    public TableKeys setKey(int keyCode, String name) {
        this.key = KeyStroke.getKeyStroke(keyCode, 0);
        this.name = name;
        return this;
    }

    /* WHEN_FOCUSED is looked up first, so ENTER here beats JTable's own select-next-row binding. */
    public void setAction(Action action) {
        table.getInputMap(JComponent.WHEN_FOCUSED).put(key, name);
        table.getActionMap().put(name, action);
    }
}
