/* Stand-in for the maker's library uiAction: binds a key to an action while the focus is inside an internal frame. */
package uiAction.win;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class WinKeys {

    private final JInternalFrame frame;
    private KeyStroke key;
    private String name;

    public WinKeys(JInternalFrame frame) {
        this.frame = frame;
    }

    public WinKeys setKey(int keyCode, String name) {
        return setKey(keyCode, 0, name);
    }

    public WinKeys setKey(int keyCode, int modifiers, String name) {
        this.key = KeyStroke.getKeyStroke(keyCode, modifiers);
        this.name = name;
        return this;
    }

    /* Not WHEN_IN_FOCUSED_WINDOW: all internal frames share one window. */
    public void setAction(Action action) {
        JRootPane root = frame.getRootPane();
        root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, name);
        root.getActionMap().put(name, action);
    }
}
