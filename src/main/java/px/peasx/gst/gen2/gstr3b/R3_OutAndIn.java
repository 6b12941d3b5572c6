/*
 * Builds the outward and reverse-charge supplies table for the from–to period as five rows plus a
 * total. Only rows a and c are filled: each sale goes to one of them by its tax rate, while b, d
 * and e stay zero. data() queries the sale loader again on every call. json() reads rows 0–4 by
 * index and leaves out the total, while csvRows() writes all six.
 */
package px.peasx.gst.gen2.gstr3b;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import org.json.JSONObject;

import px.peasx.gst.model.GSTPos;

public class R3_OutAndIn extends R3_Base implements R3_Section {

    public R3_OutAndIn(long from, long to) {
        super(from, to);
    }

    @Override
    public String id() {
        return "3b_3_1";
    }

    @Override
    public String jsonKey() {
        return "sup_details";
    }

    @Override
    public String csvFileName() {
        return "3b_3_1.csv";
    }

    /**
     * One table line. Its amounts start at zero and are only ever added to.
     */
    private static final class Row {
        String sl;
        String nature;
        double taxable = 0, igst = 0, cgst = 0, sgst = 0, cess = 0;
    }

    /**
     * Returns rows a, b, c, d and e at indexes 0–4, and the total at index 5.
     */
    private ArrayList<Row> data() {
        ArrayList<GSTPos> sales = saleLoader.getSale(from, to);

        Row rowA = new Row();
        rowA.sl = "a";
        rowA.nature = "Outward Taxable supplies (other than zero rated, nil rated and exempted)";
        Row rowB = new Row();
        rowB.sl = "b";
        rowB.nature = "Outward Taxable supplies (zero rated)";
        Row rowC = new Row();
        rowC.sl = "c";
        rowC.nature = "Other Outward Taxable supplies (Nil rated, exempted)";
        Row rowD = new Row();
        rowD.sl = "d";
        rowD.nature = "Inward supplies (liable to reverse charge)";
        Row rowE = new Row();
        rowE.sl = "e";
        rowE.nature = "Non-GST Outward supplies";

        for (GSTPos p : sales) {
            // A tax rate of exactly zero sends the sale to row c, and any other rate sends it to
            // row a.
            if (p.getItaxRate() == 0) {
                rowC.taxable += p.getItemTotal();
                rowC.cess += p.getCessAmount();
                // Same-state tax is split evenly with no rounding: 18.01, for example, adds 9.005
                // to both CGST and SGST. Other sales add the full amount to IGST. Item total and
                // cess are added in both cases.
                if (isSameState(p.getState())) {
                    rowC.cgst += p.getItaxAmount() / 2.0;
                    rowC.sgst += p.getItaxAmount() / 2.0;
                } else {
                    rowC.igst += p.getItaxAmount();
                }
            } else {
                rowA.taxable += p.getItemTotal();
                rowA.cess += p.getCessAmount();
                if (isSameState(p.getState())) {
                    rowA.cgst += p.getItaxAmount() / 2.0;
                    rowA.sgst += p.getItaxAmount() / 2.0;
                } else {
                    rowA.igst += p.getItaxAmount();
                }
            }
        }

        ArrayList<Row> list = new ArrayList<>();
        list.add(rowA);
        list.add(rowB);
        list.add(rowC);
        list.add(rowD);
        list.add(rowE);

        Row total = new Row();
        total.sl = "";
        total.nature = "Total";
        // The total is summed over the five rows only, before the total itself is added to the
        // list.
        for (Row r : list) {
            total.taxable += r.taxable;
            total.igst += r.igst;
            total.cgst += r.cgst;
            total.sgst += r.sgst;
            total.cess += r.cess;
        }
        list.add(total);
        return list;
    }

    @Override
    public Object json() {
        ArrayList<Row> rows = data();
        JSONObject json = new JSONObject();

        JSONObject a = new JSONObject();
        // Taxable value passes through r2, while tax amounts go through put. Each key is tied to
        // its row by a fixed index.
        a.put("txval", r2(rows.get(0).taxable));
        put(a, "iamt", rows.get(0).igst);
        put(a, "camt", rows.get(0).cgst);
        put(a, "samt", rows.get(0).sgst);
        put(a, "csamt", rows.get(0).cess);
        json.put("osup_det", a);

        JSONObject b = new JSONObject();
        b.put("txval", r2(rows.get(1).taxable));
        put(b, "iamt", rows.get(1).igst);
        put(b, "camt", rows.get(1).cgst);
        put(b, "samt", rows.get(1).sgst);
        put(b, "csamt", rows.get(1).cess);
        json.put("osup_zero", b);

        JSONObject c = new JSONObject();
        c.put("txval", r2(rows.get(2).taxable));
        put(c, "iamt", rows.get(2).igst);
        put(c, "camt", rows.get(2).cgst);
        put(c, "samt", rows.get(2).sgst);
        put(c, "csamt", rows.get(2).cess);
        json.put("osup_nil_exmp", c);

        JSONObject d = new JSONObject();
        d.put("txval", r2(rows.get(3).taxable));
        put(d, "iamt", rows.get(3).igst);
        put(d, "camt", rows.get(3).cgst);
        put(d, "samt", rows.get(3).sgst);
        put(d, "csamt", rows.get(3).cess);
        json.put("isup_rev", d);

        // Row e goes out under its own key, and the total row at index 5 is never written to the
        // JSON.
        JSONObject e = new JSONObject();
        e.put("txval", r2(rows.get(4).taxable));
        put(e, "iamt", rows.get(4).igst);
        put(e, "camt", rows.get(4).cgst);
        put(e, "samt", rows.get(4).sgst);
        put(e, "csamt", rows.get(4).cess);
        json.put("osup_nongst", e);
        return json;
    }

    @Override
    public String[] csvHeader() {
        return new String[] {"SL NO", "NATURE OF SUPPLIES", "TAXABLE VALUE", "IGST", "CGST", "SGST", "CESS"};
    }

    @Override
    public ArrayList<String[]> csvRows() {
        // The total row is written last, with an empty serial-number column.
        ArrayList<Row> rows = data();
        ArrayList<String[]> out = new ArrayList<>();
        for (Row r : rows) {
            out.add(new String[] {
                r.sl,
                csvText(r.nature),
                Decimals.get2(r.taxable),
                Decimals.get2(r.igst),
                Decimals.get2(r.cgst),
                Decimals.get2(r.sgst),
                Decimals.get2(r.cess)
            });
        }
        return out;
    }
}
