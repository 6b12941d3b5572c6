/*
 * Builds the note part for unregistered parties, limited to inter-state notes whose value exceeds
 * LIMIT. Unlike R1_CDNR, nothing is grouped: each note row becomes its own JSON entry and its own
 * CSV row.
 */
package px.peasx.gst.gen2.gstr1;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.model.GSTPos;

public class R1_CDNUR extends R1_NoteBase implements R1_Section {

    private static final double LIMIT = 250000;

    public R1_CDNUR(long from, long to) {
        super(from, to);
    }

    @Override
    public String id() {
        return "cdnur";
    }

    private ArrayList<Note> data() {
        ArrayList<Note> list = new ArrayList<>();
        for (Note n : notes()) {
            // The value test is strict, so exactly 250000 is excluded; a null state counts as
            // another state and passes.
            if (!isRegistered(n.pos.getGstin()) && !isSameState(n.pos.getState()) && n.pos.getInvoiceValue() > LIMIT) {
                list.add(n);
            }
        }
        return list;
    }

    @Override
    public Object json() {
        JSONArray arr = new JSONArray();
        for (Note n : data()) {
            GSTPos p = n.pos;
            JSONObject j = new JSONObject();
            j.put("ntty", n.ntty);
            j.put("nt_num", p.getVchNo());
            j.put("nt_dt", idt(p.getLongDate()));
            j.put("val", r2(p.getInvoiceValue()));
            j.put("pos", pos(p.getStateCode()));
            // Every row from data() has already passed this same test, so the entries written here
            // are tagged "B2CL".
            j.put("typ", (!isSameState(p.getState()) && p.getInvoiceValue() > LIMIT) ? "B2CL" : "B2CS");
            // The one-element list yields a single item, numbered 1.
            j.put("itms", itms(Collections.singletonList(p)));
            arr.put(j);
        }
        return arr;
    }

    @Override
    public String[] csvHeader() {
        return new String[]{"UR Type", "Note Number", "Note Date", "Note Type", "Place Of Supply", "Note Value",
                "Applicable % of Tax Rate", "Rate", "Taxable Value", "Cess Amount"};
    }

    @Override
    public ArrayList<String[]> csvRows() {
        ArrayList<String[]> rows = new ArrayList<>();
        for (Note n : data()) {
            GSTPos p = n.pos;
            rows.add(new String[]{(!isSameState(p.getState()) && p.getInvoiceValue() > LIMIT) ? "B2CL" : "B2CS",
                    p.getVchNo(), idtMmm(p.getLongDate()), n.ntty, posState(p),
                    Decimals.get2(p.getInvoiceValue()), applicablePct(p),
                    Decimals.get2(p.getItaxRate()), Decimals.get2(p.getItemTotal()), Decimals.get2(p.getCessAmount())});
        }
        return rows;
    }

}
