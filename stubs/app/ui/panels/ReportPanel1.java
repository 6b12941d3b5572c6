/* Stand-in for the maker's library app.ui: the bar above a report table, a search field, a caption/value pair and an action Card. */
package app.ui.panels;

import app.ui.controls.Card;
import app.ui.controls.Label;

import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ReportPanel1 extends JPanel {

    protected final JPanel bar = new JPanel(new MigLayout("insets 6 12 6 12, gap 8", "", "[]"));
    private final Card actionPane = new Card();
    private final JTextField searchField = new JTextField();
    private final Label lValue = new Label("").size14().bold().primary();

    public ReportPanel1() {
        super(new MigLayout("insets 0, gap 0, flowy", "[grow]", "[][]"));
        add(bar, "growx");
        add(actionPane, "growx");
    }

    public ReportPanel1 setSearchPanel(String label, String placeholder) {
        searchField.setToolTipText(placeholder);
        bar.add(new Label(label));
        bar.add(searchField, "growx, pushx, wmin 150");
        return this;
    }

    public ReportPanel1 setValuePanel(String label, String value) {
        lValue.setText(value);
        bar.add(new Label(label).size14().bold());
        bar.add(lValue);
        return this;
    }

    public ReportPanel1 get() {
        return this;
    }

    public Card getActionPane() {
        return actionPane;
    }

    public JTextField getSearchField() {
        return searchField;
    }

    public ReportPanel1 getReportPnl() {
        return this;
    }

    public Label getL_value() {
        return lValue;
    }
}
