/*
 * Checks the GSTR-3B export against the seeded November vouchers. The JSON test covers the file
 * name, outward-supply totals, inter-state supplies to unregistered buyers by place of supply, and
 * eligible ITC. The CSV test covers the headers and key rows of the three tables.
 */
package px.peasx.gst.gen2.gstr3b;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

class GSTR3B_ExportTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void db() {
        TestDb.init();
    }

    @Test
    void exportJsonSplitsTaxByStateAndSumsItc() throws Exception {
        String path = new GSTR3B_Export(TestDb.FROM, TestDb.TO).exportJson(dir.toString());
        // The file name carries the period as month then year, 11 and 2026.
        assertEquals("GSTR3B_112026.json", new File(path).getName());
        JSONObject json = new JSONObject(Files.readString(Path.of(path)));

        JSONObject osup = json.getJSONObject("sup_details").getJSONObject("osup_det");
        assertEquals(338050.05, osup.getDouble("txval"));
        assertEquals(59580.0, osup.getDouble("iamt"));
        // Same-state tax is split evenly here, 249.50 each to central and state.
        assertEquals(249.5, osup.getDouble("camt"));
        assertEquals(249.5, osup.getDouble("samt"));
        assertEquals(1500.0, json.getJSONObject("sup_details").getJSONObject("osup_nil_exmp").getDouble("txval"));

        JSONArray unreg = json.getJSONObject("inter_sup").getJSONArray("unreg_details");
        assertEquals(2, unreg.length());
        for (int i = 0; i < unreg.length(); i++) {
            JSONObject j = unreg.getJSONObject(i);
            // There are two places of supply: state 33 carries 54000.00 of IGST and the other
            // carries 1800.00.
            assertEquals(j.getString("pos").equals("33") ? 54000.0 : 1800.0, j.getDouble("iamt"));
        }

        JSONObject itc = json.getJSONObject("itc_elg");
        // The fifth entry of itc_avl is the OTH row, all other ITC.
        JSONObject oth = itc.getJSONArray("itc_avl").getJSONObject(4);
        assertEquals("OTH", oth.getString("ty"));
        assertEquals(14400.0, oth.getDouble("iamt"));
        assertEquals(500.0, oth.getDouble("camt"));
        assertEquals(500.0, oth.getDouble("samt"));
        assertEquals(14400.0, itc.getJSONObject("itc_net").getDouble("iamt"));
        assertTrue(json.has("intr_ltfee"));
    }

    @Test
    void exportCsvWritesTheThreeTables() throws Exception {
        new GSTR3B_Export(TestDb.FROM, TestDb.TO).exportCsv(dir.toString());
        List<String> t31 = Files.readAllLines(dir.resolve("3b_3_1.csv"));
        assertEquals("SL NO,NATURE OF SUPPLIES,TAXABLE VALUE,IGST,CGST,SGST,CESS", t31.get(0));
        assertTrue(t31.get(1).startsWith("a,Outward Taxable supplies"), t31.get(1));
        assertTrue(t31.get(1).endsWith(",338050.05,59580.00,249.50,249.50,0.00"), t31.get(1));
        // One header line plus two rows.
        assertEquals(2 + 1, Files.readAllLines(dir.resolve("3b_3_2.csv")).size());
        assertTrue(Files.readAllLines(dir.resolve("3b_4.csv")).contains("A,(5) All other ITC,14400.00,500.00,500.00,0.00"));
    }
}
