/*
 * Builds the B2B part of GSTR-1 from sales whose party value has the shape of a GSTIN. The JSON
 * form nests invoices under each recipient GSTIN and numbered items under each invoice. The CSV
 * form writes one flat row per loaded sale row. json() and csvRows() each call data(), which
 * queries the loader again every time.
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

public class R1_B2B extends R1_Base implements R1_Section {

    public R1_B2B(long from, long to) {
        super(from, to);
    }

    @Override
    public String id() {
        return "b2b";
    }

    @Override
    public String csvFileName() {
        return "b2b,sez,de.csv";
    }

    /**
     * Loader order is kept; rows with a null or non-matching GSTIN are left to the unregistered
     * sections instead.
     */
    private ArrayList<GSTPos> data() {
        ArrayList<GSTPos> list = new ArrayList<>();
        for (GSTPos p : loader.getSale(from, to)) {
            if (isRegistered(p.getGstin())) {
                list.add(p);
            }
        }
        return list;
    }

    @Override
    public Object json() {
        // group rows by recipient GSTIN, then by invoice
        Map<String, Map<String, List<GSTPos>>> byCtin = new LinkedHashMap<>();
        for (GSTPos p : data()) {
            // Grouping on master id gathers every row of one voucher into one invoice;
            // LinkedHashMap keeps the first-seen order of recipients and of invoices.
            byCtin.computeIfAbsent(p.getGstin(), k -> new LinkedHashMap<>())
                    .computeIfAbsent(String.valueOf(p.getMasterId()), k -> new ArrayList<>()).add(p);
        }
        JSONArray arr = new JSONArray();
        for (Map.Entry<String, Map<String, List<GSTPos>>> e : byCtin.entrySet()) {
            JSONArray invArr = new JSONArray();
            for (List<GSTPos> rows : e.getValue().values()) {
                // Number, date, value and state code come from the group's first row, so all rows
                // of one voucher are taken to share them; each row then becomes one numbered item.
                GSTPos h = rows.get(0);
                JSONObject inv = new JSONObject();
                inv.put("inum", h.getVchNo());
                inv.put("idt", idt(h.getLongDate()));
                inv.put("val", r2(h.getInvoiceValue()));
                inv.put("pos", pos(h.getStateCode()));
                inv.put("rchrg", "N");
                inv.put("inv_typ", "R");
                inv.put("itms", itms(rows));
                invArr.put(inv);
            }
            JSONObject ct = new JSONObject();
            ct.put("ctin", e.getKey());
            ct.put("inv", invArr);
            arr.put(ct);
        }
        return arr;
    }

    @Override
    public String[] csvHeader() {
        return new String[]{"GSTIN/UIN of Recipient", "Receiver Name", "Invoice Number", "Invoice date",
                "Invoice Value", "Place Of Supply", "Reverse Charge", "Applicable % of Tax Rate", "Invoice Type",
                "E-Commerce GSTIN", "Rate", "Taxable Value", "Cess Amount"};
    }

    @Override
    public ArrayList<String[]> csvRows() {
        ArrayList<String[]> rows = new ArrayList<>();
        for (GSTPos p : data()) {
            // There is one line per loaded row, so a voucher with two tax rates appears twice with
            // the same invoice value; the receiver name passes through csvText so a comma cannot
            // shift the columns.
            rows.add(new String[]{p.getGstin(), csvText(p.getLedgerName()), p.getVchNo(), idtMmm(p.getLongDate()),
                    Decimals.get2(p.getInvoiceValue()), posState(p), "N", applicablePct(p),
                    "Regular B2B", "", Decimals.get2(p.getItaxRate()), Decimals.get2(p.getItemTotal()),
                    Decimals.get2(p.getCessAmount())});
        }
        return rows;
    }

}
