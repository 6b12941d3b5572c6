/*
 * Holds the period and the two loaders shared by the GSTR-3B sections, plus static helpers for
 * GSTIN checks, state comparison, date and code formatting, rounding and item JSON. itmDet treats
 * a row as intra-state when its state name matches the company's, ignoring case. It then splits
 * the tax into camt and samt; otherwise it puts the whole tax into iamt. put leaves out zero
 * amounts.
 */
package px.peasx.gst.gen2.gstr3b;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.DateTimes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.db.GSTR1_Loader;
import px.peasx.gst.db.GSTR3B_Loader;
import px.peasx.gst.model.GSTPos;

/**
 * Shared helpers for the GSTR-3B sections implementing R3_Section.
 */
public abstract class R3_Base {

	protected final long from, to;
	protected final DateTimes dt = new DateTimes();
	protected final GSTR1_Loader saleLoader = new GSTR1_Loader();
	protected final GSTR3B_Loader gstr3bLoader = new GSTR3B_Loader();

	protected R3_Base(long from, long to) {
		this.from = from;
		this.to = to;
	}

	protected static boolean isRegistered(String gstin) {
		// String.matches needs the whole GSTIN to match the pattern, not just part of it.
		return gstin != null && gstin.matches(GSTPos.GSTN_REGEX);
	}

	protected static boolean isSameState(String state) {
		String comp = Application.getCompany().getState();
		// A null state on either side counts as a different state, which leads to IGST handling.
		return comp != null && state != null && comp.equalsIgnoreCase(state);
	}

	protected static String pos(int stateCode) {
		// Pads to two digits, so 7 becomes "07" and 27 stays "27".
		return String.format("%02d", stateCode);
	}

	protected static String posState(GSTPos p) {
		return pos(p.getStateCode()) + "-" + (p.getState() == null ? "" : p.getState());
	}

	protected String idt(long longDate) {
		return dt.getStrDate(longDate, "dd-MM-yyyy");
	}

	protected String idtMmm(long longDate) {
		return dt.getStrDate(longDate, "dd-MMM-yyyy");
	}

	protected static double r2(double v) {
		// BigDecimal.valueOf works from the double's decimal string and rounds with HALF_EVEN, so
		// 2.345 becomes 2.34 and 2.355 becomes 2.36.
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
	}

	/** Applicable percentage: 50 for same-state (CGST+SGST split), 100 for IGST. */
	protected static int applicablePct(boolean sameState) {
		return sameState ? 50 : 100;
	}

	/**
	 * Uses the same name-based state comparison as isSameState.
	 */
	protected static int applicablePct(GSTPos p) {
		return applicablePct(isSameState(p.getState()));
	}

	protected static String csvText(String value) {
		if (value == null)
			return "";
		// Commas and line breaks become spaces so a value cannot split a CSV field or row. Null
		// becomes an empty string.
		return value.replace(",", " ").replace("\r", " ").replace("\n", " ").trim();
	}

	protected static void put(JSONObject o, String key, double v) {
		// An exact zero leaves the key out instead of writing 0. Other values are rounded to 2
		// places.
		if (v != 0)
			o.put(key, r2(v));
	}

	protected static JSONObject itmDet(GSTPos p) {
		JSONObject det = new JSONObject();
		// txval and rt are always written, even when zero.
		det.put("txval", r2(p.getItemTotal()));
		det.put("rt", r2(p.getItaxRate()));
		if (isSameState(p.getState())) {
			// Each half is rounded on its own, so a tax of 0.05 gives camt 0.02 and samt 0.02.
			put(det, "camt", p.getItaxAmount() / 2);
			put(det, "samt", p.getItaxAmount() / 2);
		} else {
			put(det, "iamt", p.getItaxAmount());
		}
		put(det, "csamt", p.getCessAmount());
		return det;
	}

	/** One itm per row, num is sequential. */
	protected static JSONArray itms(List<GSTPos> rows) {
		// The num values start at 1 and follow the order of the list.
		JSONArray arr = new JSONArray();
		int num = 1;
		for (GSTPos p : rows) {
			JSONObject itm = new JSONObject();
			itm.put("num", num++);
			itm.put("itm_det", itmDet(p));
			arr.put(itm);
		}
		return arr;
	}
}
