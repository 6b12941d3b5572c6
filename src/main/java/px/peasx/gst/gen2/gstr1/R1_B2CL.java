/*
 * Builds the B2CL part from sales to parties without a GSTIN match, to another state, with invoice
 * value above LIMIT. JSON nests invoices under each two-digit place-of-supply code and items under
 * each invoice, and CSV writes one row per loaded row. R1_B2CS skips exactly these sale rows, so
 * each unregistered sale row lands in one of the two sections.
 */
package px.peasx.gst.gen2.gstr1;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.model.GSTPos;

public class R1_B2CL extends R1_Base implements R1_Section {

    // invoice value above which an inter-state sale to an unregistered buyer is "large"
    private static final double LIMIT = 250000;

    public R1_B2CL(long from, long to) {
        super(from, to);
    }

    @Override
    public String id() {
        return "b2cl";
    }

    private ArrayList<GSTPos> data() {
        ArrayList<GSTPos> list = new ArrayList<>();
        for (GSTPos p : loader.getSale(from, to)) {
            // The test is strict, so an invoice of exactly 250000 stays in B2CS; a null party
            // state counts as another state, since isSameState then returns false.
            if (!isRegistered(p.getGstin()) && !isSameState(p.getState()) && p.getInvoiceValue() > LIMIT) {
                list.add(p);
            }
        }
        return list;
    }

    @Override
    public Object json() {
        Map<String, Map<String, List<GSTPos>>> byPos = new LinkedHashMap<>();
        for (GSTPos p : data()) {
            // The outer key is the padded code from pos(), so state code 7 groups under "07";
            // invoices inside it are keyed by master id.
            byPos.computeIfAbsent(pos(p.getStateCode()), k -> new LinkedHashMap<>())
                    .computeIfAbsent(String.valueOf(p.getMasterId()), k -> new ArrayList<>()).add(p);
        }
        JSONArray arr = new JSONArray();
        for (Map.Entry<String, Map<String, List<GSTPos>>> e : byPos.entrySet()) {
            JSONArray invArr = new JSONArray();
            for (List<GSTPos> rows : e.getValue().values()) {
                // As in R1_B2B, the invoice number, date and value come from the group's first
                // row.
                GSTPos h = rows.get(0);
                JSONObject inv = new JSONObject();
                inv.put("inum", h.getVchNo());
                inv.put("idt", idt(h.getLongDate()));
                inv.put("val", r2(h.getInvoiceValue()));
                inv.put("itms", itms(rows));
                invArr.put(inv);
            }
            JSONObject posObj = new JSONObject();
            posObj.put("pos", e.getKey());
            posObj.put("inv", invArr);
            arr.put(posObj);
        }
        return arr;
    }

    @Override
    public String[] csvHeader() {
        return new String[]{"Invoice Number", "Invoice date", "Invoice Value", "Place Of Supply",
                "Applicable % of Tax Rate", "Rate", "Taxable Value", "Cess Amount", "E-Commerce GSTIN"};
    }

    @Override
    public ArrayList<String[]> csvRows() {
        ArrayList<String[]> rows = new ArrayList<>();
        for (GSTPos p : data()) {
            // Place of supply is the padded code, a hyphen and the upper-cased state name, or the
            // code and a hyphen alone when the state is null.
            rows.add(new String[]{p.getVchNo(), idtMmm(p.getLongDate()), Decimals.get2(p.getInvoiceValue()),
                    pos(p.getStateCode()) + "-" + (p.getState() == null ? "" : p.getState().toUpperCase()),
                    applicablePct(p), Decimals.get2(p.getItaxRate()), Decimals.get2(p.getItemTotal()),
                    Decimals.get2(p.getCessAmount()), ""});
        }
        return rows;
    }

}
