/*
 * Opens the GSTR-3B dashboard for one month and follows its first three rows with Enter into
 * tables 3.1, 3.2 and 4, checking each table's row count and totals. The expected figures match
 * other screens: the taxable value in 3.1 equals the sales HSN summary total, and the IGST, CGST
 * and SGST of table 4 equal the tax availed on the two B2B purchases.
 */
package px.peasx.gst.ui.gstr3b;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.peasx.gst.ui.Ui.edt;
import static px.peasx.gst.ui.Ui.key;
import static px.peasx.gst.ui.Ui.open;
import static px.peasx.gst.ui.Ui.opened;
import static px.peasx.gst.ui.Ui.waitFor;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import px.peasx.gst.ui.Ui;

class GSTR3B_ScreensTest {

    @AfterEach
    void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    void dashboardOpensTheThreeTablesWithTotals() throws Exception {
        GSTR3B_Dashboard dashboard = open(GSTR3B_Dashboard::new);
        // The month is chosen before any table is opened, so each table is expected to load that
        // month.
        Ui.run(() -> dashboard.cbxPeriod.setSelectedItem("Nov 2026"));

        Ui.run(() -> dashboard.table.changeSelection(0, 1, false, false));
        key(dashboard.table, KeyEvent.VK_ENTER, 0);
        GSTR3B_OutAndIn t31 = opened(GSTR3B_OutAndIn.class);
        waitFor("3.1 rows", () -> t31.tModel.getRowCount() == 6);
        // Labels read taxable, IGST, CGST and SGST, in that order.
        assertEquals("339550.05 59580.00 249.50 249.50", edt(() -> t31.L_Taxable.getText() + " " + t31.L_Igst.getText()
                + " " + t31.L_Cgst.getText() + " " + t31.L_Sgst.getText()));

        Ui.run(() -> dashboard.table.changeSelection(1, 1, false, false));
        key(dashboard.table, KeyEvent.VK_ENTER, 0);
        GSTR3B_3_2 t32 = opened(GSTR3B_3_2.class);
        waitFor("3.2 rows", () -> t32.tModel.getRowCount() == 2);
        // L_Ur reads 310000.00, and L_Tax reads 55800.00, which is 18% of it.
        assertEquals("310000.00 55800.00", edt(() -> t32.L_Ur.getText() + " " + t32.L_Tax.getText()));

        Ui.run(() -> dashboard.table.changeSelection(2, 1, false, false));
        key(dashboard.table, KeyEvent.VK_ENTER, 0);
        GSTR3B_Elegible t4 = opened(GSTR3B_Elegible.class);
        waitFor("4 rows", () -> t4.tModel.getRowCount() == 10);
        assertEquals("14400.00 500.00 500.00", edt(() -> t4.L_Igst.getText() + " " + t4.L_Cgst.getText()
                + " " + t4.L_Sgst.getText()));
    }
}
