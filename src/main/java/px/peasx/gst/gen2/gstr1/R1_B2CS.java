/*
 * Builds the B2CS part as summary rows, not invoices. It takes unregistered-party rows that are
 * same-state, or inter-state at or below LIMIT, and sums them per state code and tax rate. Rows
 * from three loader queries are merged, and voucher group 2 rows are subtracted. json() and
 * csvRows() each rebuild the totals through data().
 */
package px.peasx.gst.gen2.gstr1;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.model.GSTPos;

public class R1_B2CS extends R1_Base implements R1_Section {

    private static final double LIMIT = 250000;

    public R1_B2CS(long from, long to) {
        super(from, to);
    }

    @Override
    public String id() {
        return "b2cs";
    }

    /**
     * Running totals for one state-code and rate pair. The descriptive fields are copied from the
     * row that creates the entry, and state starts empty so csvRows can upper-case it without a
     * null check.
     */
    private static final class Agg {
        int stateCode;
        String state = "";
        double rate;
        boolean sameState;
        double taxable;
        double tax;
        double cess;
    }

    private ArrayList<Agg> data() {
        // totals per place of supply and tax rate; a credit note (sales return) lessens them, a debit note adds
        Map<String, Agg> map = new LinkedHashMap<>();
        // The list returned by getSale is extended in place with the other two result sets, so it
        // has to be mutable.
        ArrayList<GSTPos> rows = loader.getSale(from, to);
        rows.addAll(loader.getSalesR(from, to));
        rows.addAll(loader.getPurchaseR(from, to));
        for (GSTPos p : rows) {
            // A group 2 row counts negatively: taxable 1000 adds -1000 to its bucket's taxable
            // total.
            int sign = p.getVchGroup() == 2 ? -1 : 1;
            if (isRegistered(p.getGstin())) {
                continue;
            }
            boolean sameState = isSameState(p.getState());
            // This is the inverse of the B2CL test, and it is applied to every merged row, not
            // only to sales.
            if (!sameState && p.getInvoiceValue() > LIMIT) {
                continue;
            }
            // Rows with the same state code and rate merge into one bucket whatever their state
            // name or voucher; sameState and state are taken from the first row that creates the
            // bucket.
            String key = p.getStateCode() + "|" + p.getItaxRate();
            Agg a = map.get(key);
            if (a == null) {
                a = new Agg();
                a.stateCode = p.getStateCode();
                a.state = p.getState() == null ? "" : p.getState();
                a.rate = p.getItaxRate();
                a.sameState = sameState;
                map.put(key, a);
            }
            a.taxable += sign * p.getItemTotal();
            a.tax += sign * p.getItaxAmount();
            a.cess += sign * p.getCessAmount();
        }
        return new ArrayList<>(map.values());
    }

    @Override
    public Object json() {
        JSONArray arr = new JSONArray();
        for (Agg a : data()) {
            JSONObject j = new JSONObject();
            j.put("sply_ty", a.sameState ? "INTRA" : "INTER");
            j.put("rt", r2(a.rate));
            j.put("typ", "OE");
            j.put("pos", pos(a.stateCode));
            j.put("txval", r2(a.taxable));
            // camt is half the tax, rounded, and samt takes the remainder so the two add back to
            // the total. With tax 10.01, 5.005 rounds half-even to 5.00 and samt is 5.01. put
            // leaves out any half that is zero.
            if (a.sameState) {
                put(j, "camt", a.tax / 2);
                put(j, "samt", a.tax - r2(a.tax / 2));
            } else {
                put(j, "iamt", a.tax);
            }
            put(j, "csamt", a.cess);
            arr.put(j);
        }
        return arr;
    }

    @Override
    public String[] csvHeader() {
        return new String[]{"Type", "Place Of Supply", "Rate", "Applicable % of Tax Rate", "Taxable Value",
                "Cess Amount", "E-Commerce GSTIN"};
    }

    @Override
    public ArrayList<String[]> csvRows() {
        ArrayList<String[]> rows = new ArrayList<>();
        for (Agg a : data()) {
            // The same buckets feed both outputs, so each CSV line matches one JSON entry.
            rows.add(new String[]{"OE", pos(a.stateCode) + "-" + a.state.toUpperCase(), Decimals.get2(a.rate),
                    applicablePct(a.sameState), Decimals.get2(a.taxable), Decimals.get2(a.cess), ""});
        }
        return rows;
    }

}
