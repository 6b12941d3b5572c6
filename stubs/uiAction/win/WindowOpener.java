/* Stand-in for the maker's library uiAction: opens an internal frame on the desktop of another one. */
package uiAction.win;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class WindowOpener {

    private final JInternalFrame opener;

    public WindowOpener(JInternalFrame opener) {
        this.opener = opener;
    }

    /* 30 px below and right of the opener. */
    public void OpenDown(JInternalFrame frame) {
        open(frame, true);
    }

    /* Centered on the desktop. */
    public void Open(JInternalFrame frame) {
        open(frame, false);
    }

    private void open(JInternalFrame frame, boolean down) {
        JDesktopPane desktop = opener.getDesktopPane();
        if (desktop == null) {
            return;
        }
        desktop.add(frame);
        if (frame.getWidth() == 0 || frame.getHeight() == 0) {
            frame.pack();
        }
        int w = Math.min(frame.getWidth(), desktop.getWidth());
        int h = Math.min(frame.getHeight(), desktop.getHeight());
        frame.setSize(w, h);

        int x = down ? opener.getX() + 30 : (desktop.getWidth() - w) / 2;
        int y = down ? opener.getY() + 30 : (desktop.getHeight() - h) / 2;
        frame.setLocation(inside(x, desktop.getWidth() - w), inside(y, desktop.getHeight() - h));

        frame.setVisible(true);
        frame.moveToFront();
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException ex) {
            // a listener refused the selection: the frame stays open, just not selected
        }
    }

    private static int inside(int pos, int max) {
        return Math.max(0, Math.min(pos, max));
    }
}
