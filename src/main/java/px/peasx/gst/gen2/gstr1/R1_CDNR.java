/*
 * Builds the note part for registered parties: it takes the Note objects from notes() and keeps
 * those whose GSTIN matches the pattern. JSON groups notes under each recipient GSTIN and then
 * under each voucher, with items inside each note. CSV writes one row per note row. Each Note
 * pairs a loaded row, pos, with its note type, ntty.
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

public class R1_CDNR extends R1_NoteBase implements R1_Section {

    public R1_CDNR(long from, long to) {
        super(from, to);
    }

    @Override
    public String id() {
        return "cdnr";
    }

    private ArrayList<Note> data() {
        ArrayList<Note> list = new ArrayList<>();
        for (Note n : notes()) {
            if (isRegistered(n.pos.getGstin())) {
                list.add(n);
            }
        }
        return list;
    }

    @Override
    public Object json() {
        Map<String, Map<String, List<Note>>> byCtin = new LinkedHashMap<>();
        for (Note n : data()) {
            // Grouping on master id gathers every line of one voucher into a single note;
            // LinkedHashMap keeps the insertion order of recipients and notes.
            byCtin.computeIfAbsent(n.pos.getGstin(), k -> new LinkedHashMap<>())
                    .computeIfAbsent(String.valueOf(n.pos.getMasterId()), k -> new ArrayList<>()).add(n);
        }
        JSONArray arr = new JSONArray();
        for (Map.Entry<String, Map<String, List<Note>>> e : byCtin.entrySet()) {
            JSONArray ntArr = new JSONArray();
            for (List<Note> group : e.getValue().values()) {
                // Type, number, date, value and place of supply come from the group's first note;
                // only the GSTPos rows are passed on to itms.
                Note h = group.get(0);
                ArrayList<GSTPos> rows = new ArrayList<>();
                for (Note n : group) {
                    rows.add(n.pos);
                }
                JSONObject nt = new JSONObject();
                nt.put("ntty", h.ntty);
                nt.put("nt_num", h.pos.getVchNo());
                nt.put("nt_dt", idt(h.pos.getLongDate()));
                nt.put("val", r2(h.pos.getInvoiceValue()));
                nt.put("pos", pos(h.pos.getStateCode()));
                nt.put("rchrg", "N");
                nt.put("inv_typ", "R");
                nt.put("itms", itms(rows));
                ntArr.put(nt);
            }
            JSONObject ct = new JSONObject();
            ct.put("ctin", e.getKey());
            // Notes sit under the key "nt", where R1_B2B puts invoices under "inv".
            ct.put("nt", ntArr);
            arr.put(ct);
        }
        return arr;
    }

    @Override
    public String[] csvHeader() {
        return new String[]{"GSTIN/UIN of Recipient", "Receiver Name", "Note Number", "Note Date", "Note Type",
                "Place Of Supply", "Reverse Charge", "Note Supply Type", "Note Value", "Applicable % of Tax Rate",
                "Rate", "Taxable Value", "Cess Amount"};
    }

    @Override
    public ArrayList<String[]> csvRows() {
        ArrayList<String[]> rows = new ArrayList<>();
        for (Note n : data()) {
            GSTPos p = n.pos;
            // Supply type is always "Regular" and reverse charge "N"; the note value repeats on
            // every row of a multi-line note.
            rows.add(new String[]{p.getGstin(), csvText(p.getLedgerName()), p.getVchNo(), idtMmm(p.getLongDate()),
                    n.ntty, posState(p), "N", "Regular", Decimals.get2(p.getInvoiceValue()),
                    applicablePct(p), Decimals.get2(p.getItaxRate()), Decimals.get2(p.getItemTotal()),
                    Decimals.get2(p.getCessAmount())});
        }
        return rows;
    }

}
