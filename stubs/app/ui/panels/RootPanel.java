/* Stand-in for the maker's library app.ui: a fixed-size frame of a small screen, with an optional progress bar. */
package app.ui.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JProgressBar;

public class RootPanel extends Root<RootPanel> {

    private final JProgressBar progress = new JProgressBar();

    public RootPanel header(String text, boolean closable) {
        lHeader.setText(text);
        this.closable = closable;
        return this;
    }

    /* show: whether the bar is visible at first. */
    public RootPanel withProgress(boolean show) {
        progress.setVisible(show);
        bottom.add(progress, BorderLayout.SOUTH);
        return this;
    }

    public RootPanel size(int w, int h, GridBagConstraints gbc) {
        removeAll();
        setLayout(new GridBagLayout());
        inner.setPreferredSize(new Dimension(w, h));
        add(inner, gbc);
        return this;
    }

    public void showProgress(boolean show) {
        progress.setVisible(show);
        bottom.revalidate();
    }

    /* -1 = indeterminate. */
    public void setProgress(int value) {
        progress.setIndeterminate(value < 0);
        if (value >= 0) {
            progress.setValue(value);
        }
    }
}
