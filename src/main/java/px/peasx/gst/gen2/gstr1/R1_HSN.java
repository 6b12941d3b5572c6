/*
 * Groups sale lines from the HSN database into summary rows for the selected scope, one per HSN
 * code, tax rate and unit code, in the order each combination first appears. The scope is B2B when
 * the line has a non-blank GSTIN and B2C otherwise. data() sums each group and then splits its
 * state tax into central and state halves. getList and csvRows each call data() again, so every
 * call queries the database afresh.
 */
package px.peasx.gst.gen2.gstr1;

import com.peasx.desktop.utils.xtra.Decimals;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import px.peasx.gst.db.HSN_Db;
import px.peasx.gst.model.GSTHsn;
import px.peasx.gst.model.GstUQC;

public class R1_HSN extends R1_Base {

	public static final int SCOPE_B2B = 1;
	public static final int SCOPE_B2C = 2;

	/**
	 * Queried once per data() call for the sale lines between from and to.
	 */
	HSN_Db hsnDb = new HSN_Db();

	public R1_HSN(long from, long to) {
		super(from, to);
	}

	/**
	 * Running totals for one grouping key. Rate, description and UQC text come from the first line
	 * seen for that key.
	 */
	private static final class Agg {
		String hsnCode = "", descr = "", uqc = "";
		double rate, qty, taxable, igst, stateTax, cgst, sgst, cess;

		/**
		 * Rounds the total to 2 places, halves it with HALF_EVEN and gives sgst the remainder, so
		 * cgst plus sgst equals the rounded total. For example, 10.05 gives cgst 5.02 and sgst
		 * 5.03.
		 */
		void splitStateTax() {
			BigDecimal tax = BigDecimal.valueOf(stateTax).setScale(2, RoundingMode.HALF_EVEN);
			BigDecimal half = tax.divide(new BigDecimal("2"), 2, RoundingMode.HALF_EVEN);
			cgst = half.doubleValue();
			sgst = tax.subtract(half).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
		}
	}

	private ArrayList<Agg> data(int scope) {
		Map<String, Agg> map = new LinkedHashMap<>();
		ArrayList<GSTHsn> sales = hsnDb.getSale(from, to);
		for (GSTHsn h : sales) {
			if (!inScope(h, scope))
				continue;
			String hsnCode = hsnCode(h);
			// Lines with the same HSN code but a different rate or unit code land in separate
			// rows.
			String key = hsnCode + "|" + h.getTaxP() + "|" + GstUQC.code(h.getUnit());
			Agg a = map.get(key);
			if (a == null) {
				a = new Agg();
				a.hsnCode = hsnCode;
				a.descr = h.getHsnDescr() == null ? "" : h.getHsnDescr();
				a.uqc = GstUQC.text(h.getUnit());
				a.rate = h.getTaxP();
				map.put(key, a);
			}
			a.qty += h.getQnty();
			a.taxable += h.getTaxable();
			a.igst += h.getIgstTotal();
			a.stateTax += h.getStateTaxTotal();
			a.cess += h.getCessTotal();
		}
		// The split runs only after every line is summed, so rounding happens once per group and
		// not once per line.
		ArrayList<Agg> list = new ArrayList<>(map.values());
		for (Agg a : list)
			a.splitStateTax();
		return list;
	}

	private static boolean inScope(GSTHsn h, int scope) {
		boolean b2b = hasGstin(h.getGstin());
		if (scope == SCOPE_B2B)
			return b2b;
		if (scope == SCOPE_B2C)
			return !b2b;
		// Any scope other than SCOPE_B2B or SCOPE_B2C is rejected.
		throw new IllegalArgumentException("Unknown HSN scope: " + scope);
	}

	private static boolean hasGstin(String gstin) {
		// A whitespace-only GSTIN counts as absent, so that line falls under B2C.
		return gstin != null && !gstin.trim().isEmpty();
	}

	private static String hsnCode(GSTHsn h) {
		String code = h.getHsnCode();
		if (code != null && !code.trim().isEmpty())
			return code.trim();
		// Lines without a code share this fallback, so they merge per rate and unit.
		return "000000";
	}

	private static String qtyText(double qty) {
		return GSTHsn.qtyText(qty);
	}

	public List<Object[]> getList(int scope) {
		List<Object[]> rows = new ArrayList<>();
		int num = 1;
		// Total value is taxable plus all four tax amounts, using the split cgst and sgst. Rows
		// are numbered from 1.
		for (Agg a : data(scope))
			rows.add(new Object[] { num++, a.hsnCode, a.descr, a.uqc, qtyText(a.qty), Decimals.get2(a.taxable + a.igst + a.cgst + a.sgst + a.cess),
					Decimals.get2(a.taxable), Decimals.get2(a.igst), Decimals.get2(a.cgst), Decimals.get2(a.sgst),
					Decimals.get2(a.cess), Decimals.get2(a.rate) });
		return rows;
	}

	public String[] csvHeader() {
		return new String[] { "HSN", "Description", "UQC", "Total Quantity", "Total Value", "Taxable Value",
				"Integrated Tax Amount", "Central Tax Amount", "State/UT Tax Amount", "Cess Amount", "Rate" };
	}

	public ArrayList<String[]> csvRows(int scope) {
		ArrayList<String[]> rows = new ArrayList<>();
		// Eleven columns in csvHeader order, without the serial number.
		for (Agg a : data(scope))
			rows.add(new String[] { a.hsnCode, csvText(a.descr), a.uqc, qtyText(a.qty), Decimals.get2(a.taxable + a.igst + a.cgst + a.sgst + a.cess),
					Decimals.get2(a.taxable), Decimals.get2(a.igst), Decimals.get2(a.cgst), Decimals.get2(a.sgst),
					Decimals.get2(a.cess), Decimals.get2(a.rate) });
		return rows;
	}
}
