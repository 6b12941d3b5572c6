/*
 * Drives the GSTR-1 screens through their Swing controls and checks what they show for the sales
 * of the period PERIOD. Each test opens a screen with open, waits with waitFor until its model
 * holds the expected number of rows, then compares the totals labels or cell values as one joined
 * string, so a single assertion reports every figure at once. Key presses such as Enter, F5 and
 * Ctrl+E go through key, and the screen each one raises is fetched with opened. Swing state is
 * read and changed inside edt or Ui.run, and all screens are closed after each test.
 */
package px.peasx.gst.ui.gstr1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.gst.ui.Ui.PERIOD;
import static px.peasx.gst.ui.Ui.edt;
import static px.peasx.gst.ui.Ui.key;
import static px.peasx.gst.ui.Ui.open;
import static px.peasx.gst.ui.Ui.opened;
import static px.peasx.gst.ui.Ui.waitFor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import px.peasx.gst.ui.Ui;
import px.peasx.ui.pos.entr.ui.Entr_Sale;
import px.peasx.ui.pos.entr.ui.PurchaseR;
import px.peasx.ui.pos.entr.ui.SaleR;
import px.peasx.ui.pos.sale.ui.Sale_HSNInInvoice;

class GSTR1_ScreensTest {

    /**
     * Folder the Ctrl+E export saves into; JUnit creates a fresh one for each test and deletes it
     * afterwards.
     */
    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        // Closing every screen here means no frame from one test is still open during the next.
        Ui.closeAll();
    }

    @Test
    void periodFollowsReturnTypeAndLoadOpensSections() throws Exception {
        GSTR1_Home home = open(GSTR1_Home::new);
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        // Each row is a return type, the period item picked for it, and the first and last day
        // Load must put into the pickers; the quarterly case covers the three months after
        // September, and the yearly case runs from April into the next calendar year.
        String[][] cases = {{"Monthly", "Nov 2026", "01-11-2026", "30-11-2026"},
            {"Quarterly", "Q3 2026", "01-10-2026", "31-12-2026"}, {"Yearly", "FY 2026", "01-04-2026", "31-03-2027"}};
        for (String[] c : cases) {
            edt(() -> {
                home.cbxReturnType.setSelectedItem(c[0]);
                home.cbxPeriod.setSelectedItem(c[1]);
                // Clearing the from-picker before Load means the assertion below can only pass if
                // Load itself filled in both dates from the return type and period.
                home.pkrF.setDate(null);
                home.btnLoad.doClick();
                return null;
            });
            assertEquals(c[2] + " " + c[3], edt(() -> day.format(home.pkrF.getDate()) + " " + day.format(home.pkrT.getDate())));
        }
        // Enter on the first section row is expected to open the B2B list, so opened must find a
        // GSTR1_B2B frame.
        Ui.run(() -> home.table.changeSelection(0, 1, false, false));
        key(home.table, KeyEvent.VK_ENTER, 0);
        opened(GSTR1_B2B.class);
    }

    @Test
    void b2bListsRegisteredSalesSearchesAndReloads() throws Exception {
        GSTR1_B2B b2b = open(() -> new GSTR1_B2B(PERIOD));
        // The rows can arrive after the constructor returns, so the test polls until the three
        // registered sales are in the model before reading any totals.
        waitFor("B2B rows", () -> b2b.tModel.getRowCount() == 3);
        // The labels read invoice count, taxable value, CGST, SGST and IGST in that order: 3
        // invoices, 26050.05 taxable, 129.50 each of CGST and SGST, and 3780.00 IGST.
        assertEquals("3 26050.05 129.50 129.50 3780.00", edt(() -> b2b.L_Invoice.getText() + " " + b2b.L_Taxable.getText()
                + " " + b2b.L_Cgst.getText() + " " + b2b.L_Sgst.getText() + " " + b2b.L_Igst.getText()));

        edt(() -> {
            // Part of a GSTIN typed into the search field filters the view: table.getRowCount
            // counts only the visible row (1 here), while tModel still holds all three.
            b2b.rptPanel.getSearchField().setText("29BB");
            return null;
        });
        assertEquals(1, (int) edt(() -> b2b.table.getRowCount()));

        // The search is cleared and the model emptied, so the wait after F5 can only succeed once
        // F5 has reloaded the three rows; rows left over from before cannot satisfy it.
        edt(() -> {
            b2b.rptPanel.getSearchField().setText("");
            b2b.tModel.setRowCount(0);
            return null;
        });
        key(b2b.table, KeyEvent.VK_F5, 0);
        waitFor("B2B rows after F5", () -> b2b.tModel.getRowCount() == 3);
    }

    @Test
    void b2clListsLargeInterStateSalesWithTaxableValue() throws Exception {
        GSTR1_B2CL b2cl = open(() -> new GSTR1_B2CL(PERIOD));
        waitFor("B2CL rows", () -> b2cl.tModel.getRowCount() == 1);
        // Only one sale qualifies for B2CL, and its IGST label, 54000.00, is 18% of its 300000.00
        // taxable value.
        assertEquals("S-003 300000.00 54000.00", edt(() -> b2cl.tModel.getValueAt(0, GSTR1_B2CL.COL_INVNO) + " "
                + b2cl.tModel.getValueAt(0, GSTR1_B2CL.COL_TAXABLE) + " " + b2cl.L_Igst.getText()));
    }

    @Test
    void b2csSumsSmallSalesByPlaceAndRate() throws Exception {
        GSTR1_B2CS b2cs = open(() -> new GSTR1_B2CS(PERIOD));
        waitFor("B2CS rows", () -> b2cs.tModel.getRowCount() == 3);
        // The three place-and-rate rows add up to 13500.00 taxable, with 120.00 each of CGST and
        // SGST and 1800.00 IGST.
        assertEquals("13500.00 120.00 120.00 1800.00", edt(() -> b2cs.L_Taxable.getText() + " " + b2cs.L_Cgst.getText()
                + " " + b2cs.L_Sgst.getText() + " " + b2cs.L_Igst.getText()));
    }

    @Test
    void cdnrListsNotesAndOpensTheVoucherOfEach() throws Exception {
        GSTR1_CDNR cdnr = open(() -> new GSTR1_CDNR(PERIOD));
        waitFor("CDNR rows", () -> cdnr.tModel.getRowCount() == 2);
        // Each row is checked by its note number rather than by its position, so the test holds
        // whichever order the two notes load in. SR-001 must be a credit note (C) that opens a
        // SaleR voucher, and the other a debit note (D) that opens a PurchaseR voucher.
        for (int row = 0; row < 2; row++) {
            String no = (String) cdnr.tModel.getValueAt(row, GSTR1_CDNR.COL_INVNO);
            assertEquals(no.equals("SR-001") ? "C" : "D", cdnr.tModel.getValueAt(row, GSTR1_CDNR.COL_NOTE_TYPE));
            final int r = row;
            // Row r of the model is selected as row r of the table, which holds because no search
            // filter is set on this screen.
            Ui.run(() -> cdnr.table.changeSelection(r, 1, false, false));
            key(cdnr.table, KeyEvent.VK_ENTER, 0);
            Entr_Sale note = no.equals("SR-001") ? opened(SaleR.class) : opened(PurchaseR.class);
            // Waiting for the note's single line before reading its texts keeps the check from
            // running on a voucher that is still filling.
            waitFor("note lines", () -> Ui.model(note).getRowCount() == 1);
            assertTrue(edt(() -> Ui.texts(note)).contains(no));
        }
    }

    @Test
    void hsnListSumsSalesByCodeAndOpensTheInvoicesOfACode() throws Exception {
        GSTR1_HSN hsn = open(() -> new GSTR1_HSN(PERIOD, 1));
        waitFor("HSN rows", () -> hsn.tModel.getRowCount() == 3);
        // Four labels read taxable, CGST, SGST and IGST, summed over the three HSN codes.
        assertEquals("26050.05 129.50 129.51 3780.00", edt(() -> hsn.L_Taxable.getText() + " " + hsn.L_Cgst.getText()
                + " " + hsn.L_Sgst.getText() + " " + hsn.L_Igst.getText()));

        // Scans the visible rows for code 8517, selects that row and returns its index, or -1 when
        // no row has the code, so the assertion below fails clearly rather than letting Enter act
        // on some other row.
        int row = edt(() -> {
            for (int r = 0; r < hsn.table.getRowCount(); r++) {
                if (hsn.table.getValueAt(r, GSTR1_HSN.COL_HSN).equals("8517")) {
                    hsn.table.changeSelection(r, 1, false, false);
                    return r;
                }
            }
            return -1;
        });
        assertTrue(row >= 0);
        key(hsn.table, KeyEvent.VK_ENTER, 0);
        Sale_HSNInInvoice invoices = opened(Sale_HSNInInvoice.class);
        // Enter on a code opens the list of invoices that carry it; code 8517 appears in four.
        waitFor("invoices of 8517", () -> Ui.model(invoices).getRowCount() == 4);
        // A TreeSet sorts the invoice numbers taken from column 2 and drops repeats, so the
        // comparison does not depend on row order and a repeated invoice would show up as a short
        // list.
        Set<Object> numbers = new TreeSet<>();
        for (int r = 0; r < 4; r++) {
            numbers.add(Ui.model(invoices).getValueAt(r, 2));
        }
        assertEquals("[S-001, S-002, S-003, S-005]", numbers.toString());
    }

    @Test
    void enterOnAB2bRowShowsTheSale() throws Exception {
        GSTR1_B2B b2b = open(() -> new GSTR1_B2B(PERIOD));
        waitFor("B2B rows", () -> b2b.tModel.getRowCount() == 3);
        edt(() -> {
            // Picks the S-001 row: row 0 if column 3 there holds that number, otherwise row 1.
            b2b.table.changeSelection(b2b.tModel.getValueAt(0, 3).equals("S-001") ? 0 : 1, 1, false, false);
            return null;
        });
        key(b2b.table, KeyEvent.VK_ENTER, 0);
        Entr_Sale sale = opened(Entr_Sale.class);
        waitFor("sale lines", () -> Ui.model(sale).getRowCount() == 2);
        // The sale screen must show the invoice number, date, party name, GSTIN and invoice value
        // of S-001; texts is passed as the failure message, so a miss shows everything the screen
        // held.
        String texts = edt(() -> Ui.texts(sale));
        for (String shown : new String[]{"S-001", "10-Nov-2026", "Alpha Traders", "32ABCDE1234F1Z5", "5309.06"}) {
            assertTrue(texts.contains(shown), texts);
        }
    }

    @Test
    void ctrlEExportsTheListToExcel() throws Exception {
        GSTR1_B2B b2b = open(() -> new GSTR1_B2B(PERIOD));
        waitFor("B2B rows", () -> b2b.tModel.getRowCount() == 3);
        // Ctrl+E asks for a folder; Ui.choose answers with the temporary directory, and the report
        // is saved there under a fixed name.
        key(b2b.table, KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK);
        Ui.choose(dir.toFile());
        File xls = dir.resolve("GSTR1_B2B_GST_Report.xls").toFile();
        waitFor("the .xls file", xls::exists);
        // The file can exist before the export has finished writing it, so the short pause lets
        // the write complete before Ui.xls reads it.
        Thread.sleep(300);
        List<List<String>> rows = Ui.xls(xls);
        // Four sheet rows: the heading row followed by the three B2B invoices; contains finds the
        // one invoice checked here wherever it falls.
        assertEquals(4, rows.size());
        assertEquals(List.of("GSTIN OF RECIPIENT", "RECEIVER NAME", "INV. NO.", "INV. DATE", "INV. VALUE",
                "PLACE OF SUPPLY", "REV. CHARGE", "APPL. %", "INVOICE TYPE", "E-COM GSTIN", "TAX RATE", "TAXABLE VALUE",
                "CESS AMOUNT"), rows.get(0));
        assertTrue(rows.contains(List.of("29BBBBB2222B1Z3", "Beta Industries", "S-002", "12-Nov-2026", "24780.00",
                "29-Karnataka", "N", "", "Regular B2B", "", "18.00", "21000.00", "0.00")), rows.toString());
    }
}
