/* Stand-in for the maker's library uiAction: common keys of a table in a frame. */
package uiAction.table;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

public class TableKeysAction {

    private final JTable table;

    // the frame holding the table; the stand-in has no use for it
    public TableKeysAction(JInternalFrame frame, JTable table) {
        this.table = table;
    }

    public void onENTER(Runnable task) {
        new TableKeys(table)
                .setKey(KeyEvent.VK_ENTER, "ENTER")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        task.run();
                    }
                });
    }
}
