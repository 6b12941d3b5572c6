/* Stand-in for the maker's library app.ui: the full-size frame of a report screen, with an optional summary line. */
package app.ui.panels;

import app.ui.controls.Card;

import java.awt.BorderLayout;

public class RootPanelFS extends Root<RootPanelFS> {

    private final Card summary = new Card();

    public RootPanelFS header(String text) {
        lHeader.setText(text);
        return this;
    }

    public RootPanelFS withSummary() {
        bottom.add(summary, BorderLayout.NORTH);
        return this;
    }

    public Card getSummaryPane() {
        return summary;
    }

    public void setHeaderText(String text) {
        lHeader.setText(text);
    }
}
