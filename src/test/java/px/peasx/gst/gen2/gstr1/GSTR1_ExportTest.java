/*
 * Checks the GSTR-1 exports against the seeded November vouchers: the JSON file name and sections,
 * the older JSON writer together with the older HSN summary, and the per-section CSV files. Each
 * test writes into its own temporary directory.
 */
package px.peasx.gst.gen2.gstr1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import px.peasx.gst.TestDb;
import px.peasx.gst.ui.export.GSTR_1_JSON;

class GSTR1_ExportTest {

    /**
     * JUnit gives each test a new empty directory and deletes it afterwards, so files from one
     * test cannot satisfy another test's checks.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void db() {
        TestDb.init();
    }

    /**
     * Returns the first element whose key equals the value. If no element matches, the
     * AssertionError prints the whole array. An element without the key makes getString throw
     * instead.
     */
    static JSONObject byKey(JSONArray arr, String key, String value) {
        for (int i = 0; i < arr.length(); i++) {
            if (arr.getJSONObject(i).getString(key).equals(value)) {
                return arr.getJSONObject(i);
            }
        }
        throw new AssertionError(key + " " + value + " not in " + arr);
    }

    @Test
    void exportJsonWritesEverySectionWithData() throws Exception {
        String path = new GSTR1_Export(TestDb.FROM, TestDb.TO).exportJson(dir.toString());
        // The file name carries the period's month and year, 11 and 2026.
        assertEquals("EReturn_112026.json", new File(path).getName());
        JSONObject json = new JSONObject(Files.readString(Path.of(path)));
        assertEquals("32AAACP1234A1Z5", json.getString("gstin"));
        assertEquals("112026", json.getString("fp"));

        JSONArray b2b = json.getJSONArray("b2b");
        assertEquals(2, b2b.length());
        JSONObject alpha = byKey(b2b, "ctin", "32ABCDE1234F1Z5").getJSONArray("inv").getJSONObject(0);
        assertEquals("S-001", alpha.getString("inum"));
        assertEquals(2, alpha.getJSONArray("itms").length());
        // an odd paisa of tax: central 4.50, state the rest
        JSONObject phone = alpha.getJSONArray("itms").getJSONObject(1).getJSONObject("itm_det");
        assertEquals(4.5, phone.getDouble("camt"));
        assertEquals(4.51, phone.getDouble("samt"));
        JSONObject beta = byKey(b2b, "ctin", "29BBBBB2222B1Z3").getJSONArray("inv").getJSONObject(0);
        JSONObject det = beta.getJSONArray("itms").getJSONObject(0).getJSONObject("itm_det");
        // Beta's GSTIN starts with state code 29, so its tax is IGST only and the item has no camt
        // key at all.
        assertEquals(3780.0, det.getDouble("iamt"));
        assertFalse(det.has("camt"));

        // B2CL entries are grouped by place of supply; S-003 is the one under state 33.
        JSONObject b2cl = byKey(json.getJSONArray("b2cl"), "pos", "33");
        assertEquals("S-003", b2cl.getJSONArray("inv").getJSONObject(0).getString("inum"));

        JSONArray b2cs = json.getJSONArray("b2cs");
        assertEquals(3, b2cs.length());
        JSONObject karnataka = byKey(b2cs, "pos", "29");
        assertEquals("INTER", karnataka.getString("sply_ty"));
        assertEquals(1800.0, karnataka.getDouble("iamt"));

        JSONArray cdnr = json.getJSONArray("cdnr");
        assertEquals("C", byKey(cdnr, "ctin", "32ABCDE1234F1Z5").getJSONArray("nt").getJSONObject(0).getString("ntty"));
        assertEquals("D", byKey(cdnr, "ctin", "32DDDDD4444D1Z1").getJSONArray("nt").getJSONObject(0).getString("ntty"));

        JSONObject intraB2c = byKey(json.getJSONObject("nil").getJSONArray("inv"), "sply_ty", "INTRAB2C");
        assertEquals(1500.0, intraB2c.getDouble("nil_amt"));

        // A section with no data is left out of the file rather than written as an empty array.
        assertFalse(json.has("cdnur"));
    }

    @Test
    void olderJsonExportBuildsEachEntryFromItsOwnRow() throws Exception {
        new GSTR_1_JSON(TestDb.FROM, TestDb.TO).write(dir.toString());
        JSONObject json = new JSONObject(Files.readString(dir.resolve("EReturn_112026.json")));
        assertEquals(3, json.getJSONArray("b2cs").length());
        JSONObject b2cl = byKey(json.getJSONArray("b2cl"), "pos", "33").getJSONArray("inv").getJSONObject(0);
        assertEquals("S-003", b2cl.getString("inum"));
        // The older writer builds each B2CL item from its own row; this one has an IGST of
        // 54000.00.
        assertEquals(54000.0, b2cl.getJSONArray("itms").getJSONObject(0).getJSONObject("itm_det").getDouble("iamt"));

        // The fully qualified name selects the HSN summary in the older gen package, because the
        // test's own package has a class with the same simple name.
        JSONArray hsn = new px.peasx.gst.gen.gstr1.R1_HSN(TestDb.FROM, TestDb.TO).getJSONB2B().getJSONArray("data");
        JSONObject phones = byKey(hsn, "hsn_sc", "8517");
        assertEquals("NOS", phones.getString("uqc"));
        assertEquals(24839.06, phones.getDouble("val"));
    }

    @Test
    void exportCsvWritesOneFilePerSectionWithRows() throws Exception {
        new GSTR1_Export(TestDb.FROM, TestDb.TO).exportCsv(dir.toString());
        // Names may contain commas and parentheses; each name is resolved as a single path segment
        // inside the temporary directory.
        for (String name : new String[]{"b2b,sez,de.csv", "b2cl.csv", "b2cs.csv", "cdnr.csv", "nil.csv",
            "hsn(b2b).csv", "hsn(b2c).csv"}) {
            assertTrue(Files.exists(dir.resolve(name)), name);
        }
        // No CDNUR data exists in November, so that file is not written at all.
        assertFalse(Files.exists(dir.resolve("cdnur.csv")));

        List<String> b2b = Files.readAllLines(dir.resolve("b2b,sez,de.csv"));
        assertEquals("GSTIN/UIN of Recipient,Receiver Name,Invoice Number,Invoice date,Invoice Value,Place Of Supply,"
                + "Reverse Charge,Applicable % of Tax Rate,Invoice Type,E-Commerce GSTIN,Rate,Taxable Value,Cess Amount",
                b2b.get(0));
        // One header line plus three invoice rows.
        assertEquals(4, b2b.size());
        // The invoice value 24780.00 is the taxable 21000.00 plus IGST at 18%, which is 3780.00.
        // The date uses the dd-MMM-yyyy pattern.
        assertTrue(b2b.contains("29BBBBB2222B1Z3,Beta Industries,S-002,12-Nov-2026,24780.00,29-Karnataka,N,,"
                + "Regular B2B,,18.00,21000.00,0.00"), b2b.toString());
    }
}
