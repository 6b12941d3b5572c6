/*
 * Totals nil-rated sales for the period into four buckets, split by whether the buyer is in the
 * same state and whether the buyer counts as registered. It then renders the buckets either as the
 * "nil" JSON section or as CSV rows. json() and csvRows() each call data() on their own, so each
 * call rebuilds the totals from loader.getSale(from, to).
 */
package px.peasx.gst.gen2.gstr1;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.model.GSTPos;

public class R1_EXEMP extends R1_Base implements R1_Section {

	public R1_EXEMP(long from, long to) {
		super(from, to);
	}

	@Override
	public String id() {
		return "nil";
	}

	// 0 = Intra Reg, 1 = Intra Unreg, 2 = Inter Reg, 3 = Inter Unreg
	private static class NilRow {
		double nil = 0, expt = 0, ngsup = 0;
	}

	/**
	 * Each sale with a zero integrated-tax rate adds its item total to the nil amount of exactly
	 * one bucket, and any non-zero rate skips the sale. For example, an intra-state sale of 500 to
	 * a registered buyer adds 500 to intraB2b.nil. The returned order (0 to 3, as in the note
	 * above NilRow) is what json() and csvRows() index by.
	 */
	private NilRow[] data() {
		NilRow intraB2b = new NilRow(), intraB2c = new NilRow(), interB2b = new NilRow(), interB2c = new NilRow();
		for (GSTPos p : loader.getSale(from, to)) {
			if (p.getItaxRate() != 0)
				continue; // nil/exempt only
			boolean same = isSameState(p.getState());
			boolean reg = isRegistered(p.getGstin());
			double v = p.getItemTotal();
			if (same && reg)
				intraB2b.nil += v;
			else if (same && !reg)
				intraB2c.nil += v;
			else if (!same && reg)
				interB2b.nil += v;
			else if (!same && !reg)
				interB2c.nil += v;
		}
		return new NilRow[] { intraB2b, intraB2c, interB2b, interB2c };
	}

	@Override
	public Object json() {
		NilRow[] r = data();
		JSONArray inv = new JSONArray();
		JSONObject j1 = new JSONObject();
		j1.put("sply_ty", "INTRAB2B");
		j1.put("nil_amt", r2(r[0].nil));
		j1.put("expt_amt", r2(r[0].expt));
		j1.put("ngsup_amt", r2(r[0].ngsup));
		inv.put(j1);
		JSONObject j2 = new JSONObject();
		j2.put("sply_ty", "INTRAB2C");
		j2.put("nil_amt", r2(r[1].nil));
		j2.put("expt_amt", r2(r[1].expt));
		j2.put("ngsup_amt", r2(r[1].ngsup));
		inv.put(j2);
		JSONObject j3 = new JSONObject();
		j3.put("sply_ty", "INTRB2B");
		j3.put("nil_amt", r2(r[2].nil));
		j3.put("expt_amt", r2(r[2].expt));
		j3.put("ngsup_amt", r2(r[2].ngsup));
		inv.put(j3);
		JSONObject j4 = new JSONObject();
		j4.put("sply_ty", "INTRB2C");
		j4.put("nil_amt", r2(r[3].nil));
		j4.put("expt_amt", r2(r[3].expt));
		j4.put("ngsup_amt", r2(r[3].ngsup));
		inv.put(j4);
		JSONObject nil = new JSONObject();
		nil.put("inv", inv);
		return nil;
	}

	@Override
	public String[] csvHeader() {
		return new String[] { "Description", "Nil Rated Supplies", "Exempted(other than nil rated/non GST supply)",
				"Non-GST Supplies" };
	}

	@Override
	public ArrayList<String[]> csvRows() {
		// Rows list the buckets in a different order from the JSON: inter registered, intra
		// registered, inter unregistered, then intra unregistered. Only the nil column is filled
		// and the other two are written blank.
		NilRow[] r = data();
		ArrayList<String[]> out = new ArrayList<>();
		out.add(new String[] { "Inter-State supplies to registered persons", Decimals.get2(r[2].nil), "", "" });
		out.add(new String[] { "Intra-State supplies to registered persons", Decimals.get2(r[0].nil), "", "" });
		out.add(new String[] { "Inter-State supplies to unregistered persons", Decimals.get2(r[3].nil), "", "" });
		out.add(new String[] { "Intra-State supplies to unregistered persons", Decimals.get2(r[1].nil), "", "" });
		return out;
	}
}
