/* Stand-in for the maker's library app.ui: a plain panel used as a section of a screen. */
package app.ui.controls;

import java.awt.Color;

import javax.swing.JPanel;

public class Card extends JPanel {

    public Card bg() {
        setBackground(new Color(0xF4, 0xF6, 0xF8));
        return this;
    }
}
