/*
 * Builds the ten-row eligible input tax credit table for the from–to period. Only row A(5) is
 * filled from purchases, and row C is the A rows less the B rows; every other row stays zero.
 * data() builds the rows again on each call. json() and csvRows() both read those rows by fixed
 * position, so the row order must not change.
 */
package px.peasx.gst.gen2.gstr3b;

import com.peasx.desktop.utils.xtra.Decimals;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.model.GSTPos;

public class R3_ITC extends R3_Base implements R3_Section {

    public R3_ITC(long from, long to) {
        super(from, to);
    }

    @Override
    public String id() {
        return "3b_4";
    }

    @Override
    public String jsonKey() {
        return "itc_elg";
    }

    @Override
    public String csvFileName() {
        return "3b_4.csv";
    }

    /**
     * One table line. Its tax fields start at zero and are set by row(), except in A(5) and C,
     * which are adjusted after they are created.
     */
    private static final class Row {
        String table;
        String nature;
        double igst = 0, cgst = 0, sgst = 0, cess = 0;
    }

    /**
     * Returns the rows in this order: indexes 0–4 are A(1)–A(5), 5–6 are B(1)–B(2), 7 is C and 8–9
     * are D(1)–D(2). Each call queries the purchase loader again.
     */
    private ArrayList<Row> data() {
        ArrayList<Row> rows = new ArrayList<>();
        rows.add(row("A", "(1) Import of goods", 0, 0, 0, 0));
        rows.add(row("A", "(2) Import of services", 0, 0, 0, 0));
        rows.add(row("A", "(3) Inward supplies liable to reverse charge", 0, 0, 0, 0));
        rows.add(row("A", "(4) Inward supplies from ISD", 0, 0, 0, 0));
        // A(5) is created here but added to the list only after its totals are set, so it still
        // lands at index 4, right after A(4).
        Row a5 = row("A", "(5) All other ITC", 0, 0, 0, 0);

        ArrayList<GSTPos> purchases = gstr3bLoader.getPurchase(from, to);
        BigDecimal igst = BigDecimal.ZERO;
        BigDecimal nonIgst = BigDecimal.ZERO;
        BigDecimal cess = BigDecimal.ZERO;

        for (GSTPos p : purchases) {
            // Purchases with an empty GSTIN add nothing to any total, not even cess.
            if (p.getGstin().isEmpty()) {
                continue;
            }

            cess = cess.add(new BigDecimal(p.getCessAmount()));
            // Same-state purchases go into the amount that is later split between CGST and SGST,
            // and all other purchases count as IGST. Cess is summed for every purchase that is
            // kept.
            if (isSameState(p.getState())) {
                nonIgst = nonIgst.add(new BigDecimal(p.getItaxAmount()));
            } else {
                igst = igst.add(new BigDecimal(p.getItaxAmount()));
            }
        }

        BigDecimal two = new BigDecimal("2");
        // Each half is rounded to two places, half-even, on its own. For example, 101.01 gives
        // 50.505, which rounds to 50.50 for both CGST and SGST.
        BigDecimal cgst = nonIgst.divide(two, 2, RoundingMode.HALF_EVEN);
        BigDecimal sgst = nonIgst.divide(two, 2, RoundingMode.HALF_EVEN);

        a5.igst = igst.doubleValue();
        a5.cgst = cgst.doubleValue();
        a5.sgst = sgst.doubleValue();
        a5.cess = cess.doubleValue();
        rows.add(a5);

        rows.add(row("B", "(1) As per Rule 42 and 43", 0, 0, 0, 0));
        rows.add(row("B", "(2) Others", 0, 0, 0, 0));

        Row net = row("C", "Net ITC Available (A)-(B)", 0, 0, 0, 0);
        // Adds A(1)–A(5) at indexes 0–4 and subtracts B(1)–B(2) at 5–6. Only A(5) is non-zero
        // here, so C ends up equal to A(5).
        for (int i = 0; i <= 4; i++) {
            net.igst += rows.get(i).igst;
            net.cgst += rows.get(i).cgst;
            net.sgst += rows.get(i).sgst;
            net.cess += rows.get(i).cess;
        }
        for (int i = 5; i <= 6; i++) {
            net.igst -= rows.get(i).igst;
            net.cgst -= rows.get(i).cgst;
            net.sgst -= rows.get(i).sgst;
            net.cess -= rows.get(i).cess;
        }
        rows.add(net);

        rows.add(row("D", "(1) As per section 17(5)", 0, 0, 0, 0));
        rows.add(row("D", "(2) Others", 0, 0, 0, 0));
        return rows;
    }

    /**
     * Copies the given values into a new Row. Every call in data() passes zeros for the four tax
     * amounts.
     */
    private Row row(String table, String nature, double igst, double cgst, double sgst, double cess) {
        Row r = new Row();
        r.table = table;
        r.nature = nature;
        r.igst = igst;
        r.cgst = cgst;
        r.sgst = sgst;
        r.cess = cess;
        return r;
    }

    @Override
    public Object json() {
        ArrayList<Row> rows = data();
        JSONObject json = new JSONObject();

        JSONArray itc_avl = new JSONArray();
        // These type codes line up by index with rows 0–4, which are A(1)–A(5).
        String[] typesA = {"IMPG", "IMPS", "ISRC", "ISD", "OTH"};
        for (int i = 0; i < 5; i++) {
            Row r = rows.get(i);
            JSONObject j = new JSONObject();
            j.put("ty", typesA[i]);
            put(j, "iamt", r.igst);
            put(j, "camt", r.cgst);
            put(j, "samt", r.sgst);
            put(j, "csamt", r.cess);
            itc_avl.put(j);
        }
        json.put("itc_avl", itc_avl);

        JSONArray itc_rev = new JSONArray();
        for (int i = 5; i <= 6; i++) {
            Row r = rows.get(i);
            JSONObject j = new JSONObject();
            // Index 5, B(1), is coded RUL, and index 6, B(2), is coded OTH.
            j.put("ty", i == 5 ? "RUL" : "OTH");
            put(j, "iamt", r.igst);
            put(j, "camt", r.cgst);
            put(j, "samt", r.sgst);
            put(j, "csamt", r.cess);
            itc_rev.put(j);
        }
        json.put("itc_rev", itc_rev);

        // The net row at index 7 is written as a single object with no type code.
        Row net = rows.get(7);
        JSONObject itc_net = new JSONObject();
        put(itc_net, "iamt", net.igst);
        put(itc_net, "camt", net.cgst);
        put(itc_net, "samt", net.sgst);
        put(itc_net, "csamt", net.cess);
        json.put("itc_net", itc_net);

        JSONArray itc_inelg = new JSONArray();
        for (int i = 8; i <= 9; i++) {
            Row r = rows.get(i);
            JSONObject j = new JSONObject();
            // Index 8, D(1), is coded RUL, and index 9, D(2), is coded OTH.
            j.put("ty", i == 8 ? "RUL" : "OTH");
            put(j, "iamt", r.igst);
            put(j, "camt", r.cgst);
            put(j, "samt", r.sgst);
            put(j, "csamt", r.cess);
            itc_inelg.put(j);
        }
        json.put("itc_inelg", itc_inelg);
        return json;
    }

    @Override
    public String[] csvHeader() {
        return new String[] {"TABLE", "NATURE", "IGST", "CGST", "SGST", "CESS"};
    }

    @Override
    public ArrayList<String[]> csvRows() {
        // Unlike json(), the CSV lists all ten rows in index order, with the table letter in the
        // first column.
        ArrayList<Row> rows = data();
        ArrayList<String[]> out = new ArrayList<>();
        for (Row r : rows) {
            out.add(new String[] {
                r.table,
                csvText(r.nature),
                Decimals.get2(r.igst),
                Decimals.get2(r.cgst),
                Decimals.get2(r.sgst),
                Decimals.get2(r.cess)
            });
        }
        return out;
    }
}
