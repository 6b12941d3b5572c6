/* Stand-in for the maker's library app.ui: a ReportPanel1 with a From/To period and a VIEW button. */
package app.ui.panels;

import app.ui.controls.Button;
import app.ui.controls.DatePicker;
import app.ui.controls.Label;

import java.util.Date;

import javax.swing.JInternalFrame;

import uistyle.dtPiker.DatePkrs;

public class ReportPanel extends ReportPanel1 {

    private final DatePicker pkrFrom;
    private final DatePicker pkrTo;
    private final Button btnLoad = new Button().text("VIEW").bordered();

    public ReportPanel(JInternalFrame frame) {
        pkrFrom = new DatePicker(frame);
        pkrTo = new DatePicker(frame);
    }

    @Override
    public ReportPanel setSearchPanel(String label, String placeholder) {
        super.setSearchPanel(label, placeholder);
        return this;
    }

    /* Note the order: value first, then its caption. */
    @Override
    public ReportPanel setValuePanel(String value, String label) {
        super.setValuePanel(label, value);
        return this;
    }

    public ReportPanel build() {
        bar.add(new Label("From"));
        bar.add(pkrFrom);
        bar.add(new Label("To"));
        bar.add(pkrTo);
        bar.add(btnLoad);
        return this;
    }

    public Button getBtnload() {
        return btnLoad;
    }

    public DatePicker getPkrFrom() {
        return pkrFrom;
    }

    public DatePicker getPkrTo() {
        return pkrTo;
    }

    public void setPeriod(long[] period) {
        pkrFrom.setDate(new Date(period[0]));
        pkrTo.setDate(new Date(period[1]));
    }

    public long[] getPeriod() {
        return new long[] {DatePkrs.getFirstMillis(pkrFrom), DatePkrs.getLastMillis(pkrTo)};
    }

    public void setValueText(String text) {
        getL_value().setText(text);
    }
}
