/*
 * Wires Utils__GSTR2_B2B to a bare internal frame, table, date pickers and labels rather than a
 * full screen, then checks the B2B purchase listing, the F5 reload, Enter on a row and the Ctrl+E
 * export. The pickers span TestDb.FROM to TestDb.TO, and one label fills all nine label slots
 * because only the table is checked.
 */
package px.peasx.gst.ui.gstr2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.peasx.gst.ui.Ui.edt;
import static px.peasx.gst.ui.Ui.key;
import static px.peasx.gst.ui.Ui.open;
import static px.peasx.gst.ui.Ui.opened;
import static px.peasx.gst.ui.Ui.waitFor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import px.peasx.gst.TestDb;
import px.peasx.gst.ui.Ui;
import px.peasx.ui.pos.entr.ui.Entr_Purchase;

class Utils__GSTR2_B2BTest {

    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    void loadsShowsAndExportsTheB2bPurchasesOfThePickersDates() throws Exception {
        JInternalFrame frame = open(() -> new JInternalFrame("GSTR-2 | B2B"));
        // The export below writes 18 columns from this 19-column model.
        JTable table = edt(() -> new JTable(new DefaultTableModel(0, 19)));
        // Runs setupUI for the table, then for the pickers and labels, then the shortcuts, and
        // LoadAll last; the row count is read right after this call without waiting, so LoadAll
        // fills the table before edt returns.
        edt(() -> {
            frame.setContentPane(new JScrollPane(table));
            JLabel label = new JLabel();
            Utils__GSTR2_B2B b2b = new Utils__GSTR2_B2B(frame);
            b2b.setupUI(table);
            b2b.setupUI(new JXDatePicker(new Date(TestDb.FROM)), new JXDatePicker(new Date(TestDb.TO)),
                    label, label, label, label, label, label, label, label, label);
            b2b.setShortcuts();
            b2b.LoadAll();
            return b2b;
        });
        assertEquals(2, (int) edt(table::getRowCount));
        // one value a column: invoice, taxable value, IGST, CGST, SGST, eligibility, availed IGST, CGST, SGST
        List<Integer> cols = List.of(2, 9, 10, 11, 12, 14, 15, 16, 17);
        // Rows are sorted, so load order does not matter. P-001 is intra-state, with 500.00 each
        // of CGST and SGST on 20000.00 (5%); P-002 is inter-state, with 14400.00 IGST on 80000.00
        // (18%). Blank tax cells hold empty strings, since String.valueOf(null) would print null.
        assertEquals(List.of("P-001|20000.00||500.00|500.00|Inputs||500.00|500.00",
                "P-002|80000.00|14400.00|||Inputs|14400.00||"), edt(() -> IntStream.range(0, table.getRowCount())
                .mapToObj(r -> cols.stream().map(c -> String.valueOf(table.getValueAt(r, c)))
                        .collect(Collectors.joining("|"))).sorted().toList()));

        // Emptying the model first makes the wait prove that F5 reloaded the two rows.
        Ui.run(() -> ((DefaultTableModel) table.getModel()).setRowCount(0));
        key(table, KeyEvent.VK_F5, 0);
        waitFor("rows after F5", () -> table.getRowCount() == 2);

        // Enter on the table opens the purchase voucher behind a row; the wait only asks that it
        // show some lines.
        key(table, KeyEvent.VK_ENTER, 0);
        Entr_Purchase purchase = opened(Entr_Purchase.class);
        waitFor("purchase lines", () -> Ui.model(purchase).getRowCount() > 0);

        key(table, KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK);
        Ui.choose(dir.toFile());
        File xls = dir.resolve("GSTR1_B2B_GST_Report.xls").toFile();
        waitFor("the .xls file", xls::exists);
        Thread.sleep(300);
        List<List<String>> sheet = Ui.xls(xls);
        // Three sheet rows: the heading row and the two purchases.
        assertEquals(3, sheet.size());
        assertEquals(18, sheet.get(0).size());
    }
}
