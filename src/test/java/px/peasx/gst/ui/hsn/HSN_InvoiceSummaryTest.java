/*
 * Drives the HSN invoice-summary screens, built through four subclasses, for the period PERIOD. It
 * checks their rows and totals, Enter and F5 on the table, the month buttons, the print preview,
 * the Excel export, the column control, and that each load's worker thread ends. november opens a
 * screen, sets the period, presses View and waits for a given row count, so every check starts
 * from loaded rows. Dialogs raised by a key or a button are fetched with opened and driven by
 * clicking their buttons by label through click.
 */
package px.peasx.gst.ui.hsn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.gst.ui.Ui.PERIOD;
import static px.peasx.gst.ui.Ui.edt;
import static px.peasx.gst.ui.Ui.key;
import static px.peasx.gst.ui.Ui.open;
import static px.peasx.gst.ui.Ui.opened;
import static px.peasx.gst.ui.Ui.waitFor;

import app.ui.controls.Button;
import app.ui.utils.TableColumnController;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Duration;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import px.peasx.gst.ui.Ui;
import px.peasx.ui.pos.entr.ui.Entr_Purchase;

class HSN_InvoiceSummaryTest {

    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        Ui.closeAll();
    }

    /**
     * Returns only once the model holds exactly the given number of rows; that number is part of
     * the wait's description, so a timeout names the count it expected.
     */
    static HSN_InvoiceSummary november(Callable<HSN_InvoiceSummary> screen, int rows) throws Exception {
        HSN_InvoiceSummary s = open(screen);
        Ui.run(() -> {
            s.rptPanel.setPeriod(PERIOD);
            s.btnView.doClick();
        });
        waitFor(rows + " HSN rows", () -> s.tModel.getRowCount() == rows);
        return s;
    }

    /**
     * Clicks the first Button in the frame whose text equals the given text exactly.
     */
    static void click(JInternalFrame frame, String text) throws Exception {
        Ui.run(() -> Ui.all(frame, Button.class, b -> b.getText().equals(text)).get(0).doClick());
    }

    @Test
    void eachGroupListsItsInvoiceWiseHsnRowsWithTotals() throws Exception {
        november(HSN_InvoiceSummary_SR::new, 1);
        HSN_InvoiceSummary p = november(HSN_InvoiceSummary_P::new, 2);
        // Opens row 1 of the purchase list; that row's VCH_NO cell is read afterwards to check
        // that the voucher shown is this row's.
        Ui.run(() -> p.table.changeSelection(1, 1, false, false));
        key(p.table, KeyEvent.VK_ENTER, 0);
        Entr_Purchase purchase = opened(Entr_Purchase.class);
        waitFor("purchase lines", () -> Ui.model(purchase).getRowCount() == 1);
        String vchNo = edt(() -> p.table.getValueAt(1, HSN_InvoiceSummary.VCH_NO).toString());
        String texts = edt(() -> Ui.texts(purchase));
        // Ui.texts joins the screen's texts with " | ", so splitting on it lets containsAll match
        // whole texts and not pieces of longer ones.
        assertTrue(List.of(texts.split(" \\| ")).containsAll(List.of("PURCHASE", vchNo)), texts);
        HSN_InvoiceSummary pr = november(HSN_InvoiceSummary_PR::new, 1);
        assertEquals("PR-001 108", edt(() -> pr.tModel.getValueAt(0, HSN_InvoiceSummary.VCH_NO) + " "
                + pr.tModel.getValueAt(0, HSN_InvoiceSummary.ID)));

        HSN_InvoiceSummary s = november(HSN_InvoiceSummary_S::new, 8);
        // Labels read taxable, IGST, CGST, SGST, tax total and total with tax: 59580.00 + 249.50 +
        // 249.51 gives 60079.01, and 339550.05 + 60079.01 gives 399629.06.
        assertEquals("339550.05 59580.00 249.50 249.51 60079.01 399629.06", edt(() -> s.L_Taxable.getText() + " "
                + s.L_Igst.getText() + " " + s.L_Cgst.getText() + " " + s.L_Sgst.getText() + " "
                + s.L_TaxTotal.getText() + " " + s.L_TotalWithTax.getText()));

        // The search narrows the visible rows to 2 of the 8, while tModel keeps all of them.
        Ui.run(() -> s.rptPanel.getSearchField().setText("beta"));
        assertEquals(2, (int) edt(() -> s.table.getRowCount()));
        Ui.run(() -> {
            s.rptPanel.getSearchField().setText("");
            s.tModel.setRowCount(0);
        });
        // Enter is pressed on an empty table; comparing the frame count after the F5 reload shows
        // that neither key opened a screen.
        int frames = edt(() -> s.getDesktopPane().getAllFrames().length);
        key(s.table, KeyEvent.VK_ENTER, 0);
        key(s.table, KeyEvent.VK_F5, 0);
        waitFor("rows after F5", () -> s.tModel.getRowCount() == 8);
        assertEquals(frames, (int) edt(() -> s.getDesktopPane().getAllFrames().length));

        // Each month button sets the report panel's period to the matching Duration range.
        Ui.run(() -> s.btnLastMonth.doClick());
        assertArrayEquals(Duration.lastMonth(), edt(() -> s.rptPanel.getPeriod()));
        Ui.run(() -> s.btnThisMonth.doClick());
        assertArrayEquals(Duration.thisMonth(), edt(() -> s.rptPanel.getPeriod()));
    }

    @Test
    void ctrlPShowsThePrintPreview() throws Exception {
        HSN_InvoiceSummary s = november(HSN_InvoiceSummary_S::new, 8);
        key(s.table, KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
        Print_JTable preview = opened(Print_JTable.class);
        String texts = edt(() -> Ui.texts(preview));
        // The preview must carry the report title and the period as from-to, and hold the same 8
        // rows as the screen.
        assertTrue(texts.contains("HSN-SUMMARY IN SALES INVOICE") && texts.contains("01-11-2026 to 30-11-2026"), texts);
        assertEquals(8, Ui.model(preview).getRowCount());
    }

    @Test
    void ctrlEWritesTheShownColumnsToExcel() throws Exception {
        HSN_InvoiceSummary s = november(HSN_InvoiceSummary_S::new, 8);
        key(s.table, KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK);
        Table_XLSExport export = opened(Table_XLSExport.class);
        File xls = dir.resolve("hsn.xls").toFile();
        // The path is typed without an extension and the file is read as hsn.xls right after SAVE,
        // with no wait, so SAVE must add the extension and finish writing before it returns.
        Ui.run(() -> Ui.all(export, JTextField.class, f -> true).get(0).setText(dir.resolve("hsn").toString()));
        click(export, "SAVE");
        List<List<String>> rows = Ui.xls(xls);
        // Nine rows: the heading row and the 8 summary rows, under the 14 headings the table
        // shows.
        assertEquals(9, rows.size());
        assertEquals(List.of("DATE", "VCH NO.", "LEDGER A/C", "GSTIN", "POS", "HSN/SAC", "QNTY", "T. VALUE", "TAX%",
                "IGST", "CGST", "SGST", "CESS", "TOTAL"), rows.get(0));
    }

    @Test
    void columnControlHidesAndShowsAColumnForTheNextOpeningToo() throws Exception {
        HSN_InvoiceSummary s = november(HSN_InvoiceSummary_S::new, 8);
        setGstinShown(s, false);
        // A hidden column is expected to have width 0.
        assertEquals(0, (int) edt(() -> s.table.getColumnModel().getColumn(HSN_InvoiceSummary.GSTIN).getWidth()));

        // A second screen opened afterwards must also start with GSTIN hidden, so the choice is
        // saved and does not live only in the first screen.
        HSN_InvoiceSummary next = november(HSN_InvoiceSummary_S::new, 8);
        assertEquals(0, (int) edt(() -> next.table.getColumnModel().getColumn(HSN_InvoiceSummary.GSTIN).getWidth()));
        // Showing GSTIN again restores its width of 130 and saves that setting, so screens opened
        // by later tests show GSTIN.
        setGstinShown(next, true);
        assertEquals(130, (int) edt(() -> next.table.getColumnModel().getColumn(HSN_InvoiceSummary.GSTIN).getWidth()));
    }

    @Test
    void everyLoadLetsItsThreadEnd() throws Exception {
        // Threads alive before the loads; only threads that appear afterwards are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        for (Callable<HSN_InvoiceSummary> screen : List.<Callable<HSN_InvoiceSummary>>of(HSN_InvoiceSummary_S::new,
                HSN_InvoiceSummary_SR::new, HSN_InvoiceSummary_P::new, HSN_InvoiceSummary_PR::new)) {
            HSN_InvoiceSummary s = open(screen);
            key(s.table, KeyEvent.VK_F5, 0);
        }
        Ui.run(() -> { });
        long end = System.currentTimeMillis() + 5_000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Executors' default thread factory names its threads pool-N-thread-M, so the prefix
            // picks out worker threads started during the loads.
            if (!before.contains(t) && t.getName().startsWith("pool-")) {
                // All joins share one 5-second deadline; the wait is kept at 1 ms or more because
                // join(0) would wait without limit.
                t.join(Math.max(1, end - System.currentTimeMillis()));
                assertFalse(t.isAlive(), t.getName());
            }
        }
    }

    /**
     * Opens the column control, ticks or clears the GSTIN box and saves, the same steps a user
     * takes.
     */
    static void setGstinShown(HSN_InvoiceSummary s, boolean shown) throws Exception {
        Ui.run(() -> s.btnColumn.doClick());
        TableColumnController columns = opened(TableColumnController.class);
        Ui.run(() -> Ui.all(columns, JCheckBox.class, c -> c.getText().equals("GSTIN")).get(0).setSelected(shown));
        click(columns, "SAVE");
    }
}
