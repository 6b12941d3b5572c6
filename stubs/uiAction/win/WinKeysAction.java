/* Stand-in for the maker's library uiAction: the common keys of a report frame (F2, F3, F4, F5, CTRL+E, CTRL+P). */
package uiAction.win;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

public class WinKeysAction {

    private final JInternalFrame frame;

    public WinKeysAction(JInternalFrame frame) {
        this.frame = frame;
    }

    public void setFocusOnTable(JTable table) {
        bind(KeyEvent.VK_F4, 0, "F4", () -> {
            table.requestFocusInWindow();
            if (table.getSelectedRow() < 0 && table.getRowCount() > 0) {
                table.setRowSelectionInterval(0, 0);
            }
        });
    }

    public void setFocusOnSearch(JTextField field) {
        bind(KeyEvent.VK_F3, 0, "F3", field::requestFocusInWindow);
    }

    public void setFocusDuration(JXDatePicker picker) {
        bind(KeyEvent.VK_F2, 0, "F2", () -> picker.getEditor().requestFocusInWindow());
    }

    public void setF5(Runnable task) {
        bind(KeyEvent.VK_F5, 0, "F5", task);
    }

    public void setCTRL_E(Runnable task) {
        bind(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK, "CTRL_E", task);
    }

    public void setCTRL_P(Runnable task) {
        bind(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK, "CTRL_P", task);
    }

    private void bind(int key, int modifiers, String name, Runnable task) {
        new WinKeys(frame)
                .setKey(key, modifiers, name)
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        task.run();
                    }
                });
    }
}
