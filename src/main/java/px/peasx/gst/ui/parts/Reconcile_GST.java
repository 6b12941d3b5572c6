/*
 * Shows the period to reconcile, formatted as dd-MMM-yyyy, above a START button. Pressing the
 * button runs a GST_Reconcile for the same from/to millis on a SwingWorker. While it runs, the
 * button is disabled and the progress bar is shown. done() then hides the progress bar, enables
 * the button again and writes any failure into the status label. The worker reads the from/to
 * fields, so they must be assigned before any run, and the constructor does this before building
 * the UI.
 */
package px.peasx.gst.ui.parts;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import com.peasx.desktop.utils.xtra.DateTimes;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import px.peasx.gst.db.GST_Reconcile;

/**
 * Recalculates the GST of the period's voucher lines that are still marked for calculation.
 */
public class Reconcile_GST extends JInternalFrame {

    RootPanel root;
    Label L_Status;
    Button btnStart;

    /**
     * from and to are set before initComponents because the status label is built from them. dTime
     * is a field initializer, so it has already run by the time the constructor body starts.
     */
    public Reconcile_GST(long from, long to) {
        this.from = from;
        this.to = to;
        initComponents();
    }

    private void initComponents() {
        root = new RootPanel().header("GST | RECONCILE", true).withFooter().withProgress(true)
                .size(420, 160, new Gbc().hFill().margin(20, 0).get()).get();
        L_Status = new Label("Period : " + dTime.getStrDate(from, "dd-MMM-yyyy") + "  to  "
                + dTime.getStrDate(to, "dd-MMM-yyyy")).size14();
        btnStart = new Button().text("START").bordered();

        new LayoutBuilder(root.getConentPane(), "insets 12", "[grow]", "[]")
                .addComponent(L_Status, "growx");
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12", "[grow]", "[]")
                .addComponent(btnStart, "growx");

        btnStart.addActionListener(e -> start());
        root.setCloseAction(this);
        setContentPane(root);
        // The progress bar stays hidden until start() is called; pack() then sizes the frame
        // without it.
        root.showProgress(false);
        pack();
    }

    private void start() {
        // Disabling the button stops a second worker from being started while one is still
        // running; done() enables it again in every case.
        btnStart.setEnabled(false);
        root.showProgress(true);
        root.setProgress(-1);
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                GST_Reconcile reconcile = new GST_Reconcile(from, to);
                if (reconcile.isRequired()) {
                    reconcile.start(L_Status);
                } else {
                    // doInBackground runs off the event thread, so the label change is handed to
                    // the event thread instead of being made here.
                    SwingUtilities.invokeLater(() -> L_Status.setText("GST of every item is already calculated"));
                }
                return null;
            }

            @Override
            protected void done() {
                root.showProgress(false);
                btnStart.setEnabled(true);
                // get() rethrows any exception from doInBackground wrapped in an
                // ExecutionException, so the status shows that wrapper's message, which includes
                // the cause.
                try {
                    get();
                } catch (Exception ex) {
                    L_Status.setText("Reconcile failed: " + ex.getMessage());
                }
            }
        }.execute();
    }

    DateTimes dTime = new DateTimes();
    final long from;
    final long to;
}
