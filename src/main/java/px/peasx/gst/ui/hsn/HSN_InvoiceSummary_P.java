/*
 * Purchase variant of the HSN summary window. loadAll fetches rows for the current period by
 * passing code 3 to the shared query on a one-shot scheduled thread, and done() shows them on the
 * event thread. ENTER opens an Entr_Purchase window for the selected id.
 */
package px.peasx.gst.ui.hsn;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import px.peasx.gst.db.hsn.HsnSummaryList;
import px.peasx.gst.model.GSTHsn;
import px.peasx.ui.pos.entr.ui.Entr_Purchase;

public class HSN_InvoiceSummary_P extends HSN_InvoiceSummary {

	@Override
	public void loadAll() {
		// SwingWorker runs doInBackground on the thread that calls its run method, here the
		// executor's thread, then calls done() on the event thread.
		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() throws Exception {
				
				long[] period = getPeriod();
				hsnList = new HsnSummaryList().getInvoicewiseHsn(3, period);
				
				return null;
			}
			
			@Override
			protected void done() {
				// get() rethrows any failure from doInBackground, so on error the table keeps its
				// old rows and a message dialog is shown instead.
				try {
					get();
					setList(hsnList);
					setTableItem();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(HSN_InvoiceSummary_P.this, "Unable to load HSN summary: " + ex.getMessage());
				}
				
				delay = 0;
				
			}
		};

		// one task a call: the thread ends once the task has run
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		executor.schedule(task, delay, TimeUnit.MILLISECONDS);
		executor.shutdown();

	}

	
	@Override
	public void setHeadline() {
		setHeaderText("GST | HSN SUMMARY| PURCHASE");
	}
	
	@Override
	public void printRpt() {
		printHSNRpt("HSN-SUMMARY IN PURCHASE INVOICE", "hsn_vchwise_summary", "hsn_vchwise_summary.jasper");
	}

	@Override
	public JInternalFrame getInvoice(long id) {
		return new Entr_Purchase(id);
	}

	/**
	 * Milliseconds the executor waits before running the load task; done() sets it to zero after a
	 * load.
	 */
	long delay = 800L;
	ArrayList<GSTHsn> hsnList = new ArrayList<>();

}
