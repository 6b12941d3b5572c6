/* Stand-in for the maker's library app.ui: a JComboBox. */
package app.ui.controls;

import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {

    public ComboBox() {
    }

    public ComboBox(E[] items) {
        super(items);
    }
}
