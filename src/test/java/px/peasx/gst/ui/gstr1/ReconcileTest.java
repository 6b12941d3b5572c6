/*
 * Checks that the GST reconcile fills in tax only for voucher lines not yet marked as calculated,
 * and that a run which fails partway leaves its line untouched. Each test inserts voucher 301 with
 * its lines, presses the START button of a reconcile window and reads the lines back through
 * lines(). close removes the lines and then their master row after every test, so the next test
 * can insert voucher 301 again.
 */
package px.peasx.gst.ui.gstr1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.gst.ui.Ui.PERIOD;
import static px.peasx.gst.ui.Ui.open;
import static px.peasx.gst.ui.Ui.opened;
import static px.peasx.gst.ui.Ui.waitFor;

import app.ui.controls.Button;

import com.peasx.desktop.db2.query.DbQuery;
import com.peasx.desktop.utils.xtra.Duration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import px.peasx.gst.TestDb;
import px.peasx.gst.db.GST_Reconcile;
import px.peasx.gst.ui.Ui;
import px.peasx.gst.ui.parts.Reconcile_GST;
import px.peasx.gst.ui.parts.Reconcile_HSN;

class ReconcileTest {

    @AfterEach
    void close() throws Exception {
        Ui.closeAll();
        TestDb.exec("DELETE FROM INV_VOUCHER WHERE MASTER_ID = 301");
        TestDb.exec("DELETE FROM INV_VOUCHER_MASTER WHERE ID = 301");
    }

    /**
     * Returns each line of voucher 301 as "ID HSN IGST cess flag", ordered by ID so the whole list
     * can be compared in one assertion.
     */
    static List<String> lines() throws Exception {
        List<String> lines = new ArrayList<>();
        try (Connection con = DbQuery.connect(); ResultSet rs = con.createStatement().executeQuery(
                "SELECT ID, HSN_CODE, IGST_TOTAL, CESS_TOTAL, GST_CALCULATED FROM INV_VOUCHER WHERE MASTER_ID = 301 ORDER BY ID")) {
            while (rs.next()) {
                lines.add(rs.getLong(1) + " " + rs.getString(2) + " " + rs.getBigDecimal(3) + " " + rs.getBigDecimal(4)
                        + " " + rs.getString(5));
            }
        }
        return lines;
    }

    @Test
    void reconcileCalculatesOnlyTheLinesNotYetCalculated() throws Exception {
        GSTR1_HSN hsn = open(() -> new GSTR1_HSN(PERIOD, 1));
        // Dated with the current time so that the voucher falls inside the application year that
        // GST_Reconcile is built with below.
        TestDb.exec("INSERT INTO INV_VOUCHER_MASTER VALUES (301, 3, 'P-301', " + System.currentTimeMillis() + ", 6, 'N', 0)");
        TestDb.exec("INSERT INTO INV_VOUCHER VALUES "
                + "(3001, 301, 1, '9999', 10, 1000.20, 5, 1, 0, 0, 'N'), "
                + "(3002, 301, 2, '0000', 1, 100.00, 18, 0, 17.00, 0, 'Y'), "
                + "(3003, 301, 3, NULL, 1, 50.00, 12, 0, 0, 0, NULL)");
        long[] year = Duration.getAppDuration();
        // The check must report work to do before the run, and none after it (asserted at the
        // end).
        assertTrue(new GST_Reconcile(year[0], year[1]).isRequired());

        Ui.run(() -> hsn.btnReconcile.doClick());
        Reconcile_HSN reconcile = opened(Reconcile_HSN.class);
        // Clicks the first Button labelled START in the reconcile window.
        Ui.run(() -> Ui.all(reconcile, Button.class, b -> b.getText().equals("START")).get(0).doClick());
        waitFor("the reconcile report", () -> Ui.texts(reconcile).contains("Reconciled"));

        assertEquals(List.of("3001 1006 50.01 10.00 Y", "3002 0000 17.00 0.00 Y", "3003 6205 6.00 0.00 Y"), lines());
        assertFalse(new GST_Reconcile(year[0], year[1]).isRequired());
    }

    @Test
    void aReconcileThatFailsPartwaySaysSo() throws Exception {
        // Dated now, so Reconcile_GST, which is given this month, includes it.
        TestDb.exec("INSERT INTO INV_VOUCHER_MASTER VALUES (301, 3, 'P-301', " + System.currentTimeMillis() + ", 6, 'N', 0)");
        TestDb.exec("INSERT INTO INV_VOUCHER VALUES (3001, 301, 1, '9999', 10, 1000.20, 5, 1, 0, 0, 'N')");
        Reconcile_GST reconcile = open(() -> new Reconcile_GST(Duration.thisMonth()[0], Duration.thisMonth()[1]));
        // another user holds the line, so its update fails
        try (Connection con = DbQuery.connect()) {
            // With autocommit off, this update keeps its row lock until the rollback, and START is
            // pressed while the lock is still held.
            con.setAutoCommit(false);
            con.createStatement().executeUpdate("UPDATE INV_VOUCHER SET QNTY_BILLED = 11 WHERE ID = 3001");
            Ui.run(() -> Ui.all(reconcile, Button.class, b -> b.getText().equals("START")).get(0).doClick());
            waitFor("the failure", () -> Ui.texts(reconcile).contains("Reconcile failed"));
            // Rolling back releases the lock and also drops this connection's own quantity change,
            // so lines() sees only what the reconcile wrote.
            con.rollback();
        }
        // The line is unchanged and still flagged N: the failed run left no partial tax behind.
        assertEquals(List.of("3001 9999 0.00 0.00 N"), lines());
    }
}
