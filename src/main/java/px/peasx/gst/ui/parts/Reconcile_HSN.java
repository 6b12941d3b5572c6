package px.peasx.gst.ui.parts;

import com.peasx.desktop.utils.xtra.Duration;

/**
 * Reconcile over the financial year that holds today.
 */
public class Reconcile_HSN extends Reconcile_GST {

    public Reconcile_HSN() {
        this(Duration.getAppDuration());
    }

    private Reconcile_HSN(long[] period) {
        super(period[0], period[1]);
    }
}
