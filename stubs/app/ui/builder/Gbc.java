/* Stand-in for the maker's library app.ui: builds GridBagConstraints. */
package app.ui.builder;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class Gbc {

    private final GridBagConstraints gbc = new GridBagConstraints();

    public Gbc hFill() {
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        return this;
    }

    public Gbc margin(int v, int h) {
        gbc.insets = new Insets(v, h, v, h);
        return this;
    }

    public GridBagConstraints get() {
        return gbc;
    }
}
