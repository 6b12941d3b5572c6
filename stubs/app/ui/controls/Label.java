/* Stand-in for the maker's library app.ui: a JLabel with chained font and colour presets. */
package app.ui.controls;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class Label extends JLabel {

    public Label(String text) {
        super(text);
    }

    public Label size14() {
        return font(getFont().getStyle(), 14f);
    }

    public Label size16() {
        return font(getFont().getStyle(), 16f);
    }

    public Label bold() {
        return font(Font.BOLD, getFont().getSize2D());
    }

    public Label primary() {
        return foreground(new Color(0x15, 0x65, 0xC0));
    }

    public Label foreground(Color color) {
        setForeground(color);
        return this;
    }

    public Label footerLabel() {
        return font(Font.BOLD, 12f);
    }

    public Label actionLabel() {
        return font(Font.BOLD, 14f);
    }

    public Label summaryLabel() {
        return font(Font.BOLD, 13f);
    }

    private Label font(int style, float size) {
        setFont(getFont().deriveFont(style, size));
        return this;
    }
}
