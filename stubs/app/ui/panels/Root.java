/*
 * Stand-in for the maker's library app.ui: the frame of a screen shared by RootPanel and RootPanelFS,
 * a header on top, a content Card in the middle and an optional footer Card at the bottom.
 */
package app.ui.panels;

import app.ui.controls.Card;
import app.ui.controls.Label;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import uiAction.win.WinKeys;

public abstract class Root<T extends Root<T>> extends JPanel {

    protected final JPanel inner = new JPanel(new BorderLayout());
    protected final JPanel bottom = new JPanel(new BorderLayout());
    protected final Label lHeader = new Label("").size16().bold();
    protected boolean closable = true;

    private final Card content = new Card();
    private final Card footer = new Card();

    protected Root() {
        super(new BorderLayout());
        lHeader.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        JPanel center = new JPanel(new BorderLayout());
        center.add(content, BorderLayout.CENTER);
        center.add(bottom, BorderLayout.SOUTH);
        inner.add(lHeader, BorderLayout.NORTH);
        inner.add(center, BorderLayout.CENTER);
        add(inner, BorderLayout.CENTER);
    }

    public T withFooter() {
        bottom.add(footer, BorderLayout.CENTER);
        return self();
    }

    public T get() {
        return self();
    }

    public Card getConentPane() {
        return content;
    }

    public Card getFooterPane() {
        return footer;
    }

    public void setCloseAction(JInternalFrame frame) {
        frame.setClosable(closable);
        if (!closable) {
            return;
        }
        new WinKeys(frame)
                .setKey(KeyEvent.VK_ESCAPE, "ESC_CLOSE")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        frame.dispose();
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
