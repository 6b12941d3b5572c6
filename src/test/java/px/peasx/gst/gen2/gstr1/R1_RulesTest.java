/*
 * Adds December vouchers on top of the shared seed, then checks how the B2B, B2CL, B2CS and CDNUR
 * builders split them. It also checks the HSN rows for November and the unit-code mapping. The
 * inserted rows stay in the shared database for the rest of the JVM. They fall after TestDb.TO, so
 * November-based tests do not see them.
 */
package px.peasx.gst.gen2.gstr1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import px.peasx.gst.TestDb;
import px.peasx.gst.model.GstUQC;

/** The rules the GSTR-1 sections rest on, on vouchers of December 2026. */
class R1_RulesTest {

    /**
     * December starts one millisecond after November's last millisecond.
     */
    static final long DEC_FROM = TestDb.TO + 1;
    static final long DEC_TO = LocalDate.of(2027, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;

    @BeforeAll
    static void december() throws Exception {
        TestDb.init();
        // Ledger 8 is the buyer of S-101.
        TestDb.exec("INSERT INTO LEDGER_MASTER VALUES (8, 'Zeta Stores', '32ZZZZZ', 32, 'Kerala')");
        // Values are positional and must follow the table's column order. S-103 (250000.00) and
        // S-104 (250000.01) sit exactly at and just above the limit: 211864.41 + 38135.59 =
        // 250000.00, and 211864.42 + 38135.59 = 250000.01.
        TestDb.exec("INSERT INTO INV_VOUCHER_MASTER VALUES "
                + "(201, 1, 'S-101', 1796904000000, 8, 'N', 1120.00), "
                + "(202, 1, 'S-102', 1796904000000, 4, 'N', 354000.00), "
                + "(203, 1, 'S-103', 1796904000000, 5, 'Y', 250000.00), "
                + "(204, 1, 'S-104', 1796904000000, 3, 'Y', 250000.01), "
                + "(205, 2, 'SR-101', 1796904000000, 4, 'N', 1180.00), "
                + "(206, 2, 'SR-102', 1796904000000, 3, 'Y', 250000.01)");
        TestDb.exec("INSERT INTO INV_VOUCHER VALUES "
                + "(2001, 201, 3, '6205', 1, 1000.00, 12, 0, 120.00, 0, 'Y'), "
                + "(2002, 202, 2, '8517', 15, 300000.00, 18, 0, 54000.00, 0, 'Y'), "
                + "(2003, 203, 2, '8517', 1, 211864.41, 18, 0, 38135.59, 0, 'Y'), "
                + "(2004, 204, 2, '8517', 1, 211864.42, 18, 0, 38135.59, 0, 'Y'), "
                + "(2005, 205, 2, '8517', 1, 1000.00, 18, 0, 180.00, 0, 'Y'), "
                + "(2006, 206, 2, '8517', 1, 211864.42, 18, 0, 38135.59, 0, 'Y')");
    }

    /**
     * Joining with "|" lets a whole row be compared as one string; an empty cell shows as two bars
     * next to each other.
     */
    static List<String> joined(ArrayList<String[]> rows) {
        List<String> out = new ArrayList<>();
        rows.forEach(r -> out.add(String.join("|", r)));
        return out;
    }

    @Test
    void gstinShapeLimitAndStateSplitTheSales() {
        // a GSTIN of the wrong shape is no registration: the sale is B2C
        assertTrue(new R1_B2B(DEC_FROM, DEC_TO).csvRows().isEmpty());

        List<String> b2cl = joined(new R1_B2CL(DEC_FROM, DEC_TO).csvRows());
        assertEquals(1, b2cl.size());
        assertTrue(b2cl.get(0).startsWith("S-104|"), b2cl.toString());

        // same-state above the limit, and inter-state at the limit, stay B2CS; no differential rate applies
        // the return of a small buyer lessens B2CS; only that of a large inter-state buyer is a CDNUR note
        List<String> b2cs = joined(new R1_B2CS(DEC_FROM, DEC_TO).csvRows());
        assertEquals(3, b2cs.size());
        assertTrue(b2cs.contains("OE|32-KERALA|12.00||1000.00|0.00|"), b2cs.toString());
        // 299000.00 is S-102's 300000.00 less the 1000.00 returned on SR-101, both same-state at
        // 18%.
        assertTrue(b2cs.contains("OE|32-KERALA|18.00||299000.00|0.00|"), b2cs.toString());
        assertTrue(b2cs.contains("OE|29-KARNATAKA|18.00||211864.41|0.00|"), b2cs.toString());
        List<String> cdnur = joined(new R1_CDNUR(DEC_FROM, DEC_TO).csvRows());
        assertEquals(1, cdnur.size());
        assertTrue(cdnur.get(0).startsWith("B2CL|SR-102|"), cdnur.toString());
    }

    @Test
    void hsnRowsSumByCodeRateAndUqcAndSplitAnOddPaisa() {
        // Uses the November range, not December, so the HSN figures come from the seed alone.
        List<Object[]> rows = new R1_HSN(TestDb.FROM, TestDb.TO).getList(R1_HSN.SCOPE_B2B);
        assertEquals(3, rows.size());
        Object[] nos = null;
        for (Object[] r : rows) {
            // Column 1 holds the HSN code and column 3 the unit text; the row for 8517 in NOS
            // units is the one checked.
            if (r[1].equals("8517") && r[3].equals("NOS-NUMBERS")) {
                nos = r;
            }
        }
        // 8517 at 18%: 50.05 same-state (tax 9.01) and 20000.00 inter-state (tax 3600.00); total value with the taxes
        assertArrayEquals(new Object[]{"8517", "Telephone sets", "NOS-NUMBERS", "3", "23659.06", "20050.05",
            "3600.00", "4.50", "4.51", "0.00", "18.00"}, java.util.Arrays.copyOfRange(nos, 1, 12));
    }

    @Test
    void uqcMapsUnitsWithADashAndUnknownUnits() {
        // code() keeps what comes before a dash, ignores surrounding blanks and case, and maps
        // unknown units and null to OTH; text() maps a unit to its code-and-name form.
        assertEquals("LTR", GstUQC.code("LTRS-LITRES"));
        assertEquals("KGS", GstUQC.code(" kgs "));
        assertEquals("OTH", GstUQC.code("BUCKET"));
        assertEquals("OTH", GstUQC.code(null));
        assertEquals("PAC-PACKS", GstUQC.text("PKTS"));
    }
}
