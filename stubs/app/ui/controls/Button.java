/* Stand-in for the maker's library app.ui: a flat JButton with chained setters. */
package app.ui.controls;

import javax.swing.JButton;

public class Button extends JButton {

    public Button() {
        setBorderPainted(false);
        setFocusPainted(false);
    }

    public Button text(String text) {
        setText(text);
        return this;
    }

    public Button bordered() {
        setBorderPainted(true);
        return this;
    }

    public Button enabled(boolean enabled) {
        setEnabled(enabled);
        return this;
    }
}
