/*
 * Totals inter-state sales to recipients without a regular GSTIN, grouped by place of supply and
 * recipient type, and emits them as the "inter_sup" JSON object or as CSV rows. data() reads the
 * period's rows from gstr3bLoader and builds the groups, and json() and csvRows() each call it
 * afresh, so each output reflects the loader at call time.
 */
package px.peasx.gst.gen2.gstr3b;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.model.GSTPos;

/**
 * 3.2 - Inter-state supplies made to unregistered persons, composition taxable
 * persons and UIN holders. JSON keys: unreg_details / comp_details /
 * uin_details. Tax field: iamt. Rows are classified by recipient GSTIN.
 */
public class R3_3_2 extends R3_Base implements R3_Section {

	public R3_3_2(long from, long to) {
		super(from, to);
	}

	@Override
	public String id() {
		return "3b_3_2";
	}

	@Override
	public String jsonKey() {
		return "inter_sup";
	}

	@Override
	public String csvFileName() {
		return "3b_3_2.csv";
	}

	private static final class Row {
		String pos;
		String type; // UR, COMP, UIN
		double taxable = 0, tax = 0;
	}

	private ArrayList<Row> data() {
		// grouped by place of supply, then recipient type, in first-seen order
		Map<String, Map<String, Row>> byPos = new LinkedHashMap<>();
		ArrayList<GSTPos> list = gstr3bLoader.get3B_3_2(from, to);
		for (GSTPos p : list) {
			if (isSameState(p.getState()))
				continue; // interstate only
			// A null or blank GSTIN counts as unregistered ("UR"). A GSTIN whose upper-cased text
			// starts with COMP or UIN takes that type, and any other non-empty value is dropped.
			// For example, " uin9 " trims and upper-cases to "UIN9", giving type UIN.
			String gstin = p.getGstin() == null ? "" : p.getGstin().trim();
			String upper = gstin.toUpperCase();
			boolean comp = upper.startsWith("COMP");
			boolean uin = upper.startsWith("UIN");
			if (!gstin.isEmpty() && !comp && !uin)
				continue; // registered recipients are not part of 3.2
			String pos = pos(p.getStateCode());
			String type = comp ? "COMP" : (uin ? "UIN" : "UR");
			// The first row for a pos/type pair creates the inner map and its Row, and later rows
			// with the same pair add into that Row. pos and type are reassigned to the same values
			// on each pass.
			byPos.computeIfAbsent(pos, k -> new LinkedHashMap<String, Row>()).computeIfAbsent(type, k -> new Row());
			Row r = byPos.get(pos).get(type);
			r.pos = pos;
			r.type = type;
			r.taxable += p.getItemTotal();
			r.tax += p.getItaxAmount();
		}
		// Flattening keeps insertion order: places of supply appear in the order first seen, and
		// within each one, types appear in the order first seen.
		ArrayList<Row> out = new ArrayList<>();
		for (Map<String, Row> types : byPos.values()) {
			out.addAll(types.values());
		}
		return out;
	}

	@Override
	public Object json() {
		ArrayList<Row> rows = data();
		JSONObject json = new JSONObject();
		JSONArray unreg = new JSONArray();
		JSONArray comp = new JSONArray();
		JSONArray uinh = new JSONArray();
		for (Row r : rows) {
			JSONObject j = new JSONObject();
			j.put("pos", r.pos);
			j.put("txval", r2(r.taxable));
			j.put("iamt", r2(r.tax));
			// type is always UR, COMP or UIN, so each row lands in exactly one array. All three
			// arrays are written even when empty.
			switch (r.type) {
			case "UR":
				unreg.put(j);
				break;
			case "COMP":
				comp.put(j);
				break;
			case "UIN":
				uinh.put(j);
				break;
			}
		}
		json.put("unreg_details", unreg);
		json.put("comp_details", comp);
		json.put("uin_details", uinh);
		return json;
	}

	@Override
	public String[] csvHeader() {
		return new String[] { "Place Of Supply", "Type", "Taxable Value", "Integrated Tax" };
	}

	@Override
	public ArrayList<String[]> csvRows() {
		ArrayList<Row> rows = data();
		ArrayList<String[]> out = new ArrayList<>();
		for (Row r : rows)
			out.add(new String[] { r.pos, r.type, Decimals.get2(r.taxable), Decimals.get2(r.tax) });
		return out;
	}
}
