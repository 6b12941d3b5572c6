/*
 * Reads per-invoice HSN totals for one voucher group and date range from the database, mapping
 * each grouped row onto a GSTHsn.
 */
package px.peasx.gst.db.hsn;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.peasx.gst.model.GSTHsn;

public class HsnSummaryList {

    /**
     * Rows are grouped by voucher, ledger, HSN code, unit, tax rate and the master's interstate
     * flag, so each result is one HSN line per invoice with quantity, taxable, IGST and cess
     * summed across that invoice's matching items.
     */
    String Q_HSN_SUMMARY = "SELECT V.MASTER_ID, V.LONGDATE, V.VCH_NO AS VOUCHER_NO, V.LEDGER_NAME, V.GSTN, V.STATE, V.HSN_CODE, V.UNIT,"
            + " V.TAX_PERCENTAGE, M.IS_INTERSTATE, "
            + " SUM(V.QNTY_BILLED) AS QNTY_BILLED, "
            + " SUM(V.TAXABLE) AS TAXABLE, "
            + " SUM(V.IGST_TOTAL) AS IGST_TOTAL, "
            + " SUM(V.CESS_TOTAL) AS CESS_TOTAL "
            + " FROM VIEW_INV_VOUCHER_HSN V "
            + " INNER JOIN INV_VOUCHER_MASTER M ON M.ID = V.MASTER_ID "
            + " WHERE V.VCH_GROUP = ? AND V.LONGDATE BETWEEN ? AND ? "
            + " GROUP BY V.MASTER_ID, V.LONGDATE, V.VCH_NO, V.LEDGER_NAME, V.GSTN, V.STATE, V.HSN_CODE, V.UNIT, V.TAX_PERCENTAGE, M.IS_INTERSTATE";

    public ArrayList<GSTHsn> getInvoicewiseHsn(int vchGroup, long[] period) {
        DbList<GSTHsn> hsnList = new DbList<>(GSTHsn.class);
        hsnList.setQuery(Q_HSN_SUMMARY);
        // The binding order must follow the three placeholders: group first, then period[0] and
        // period[1] as inclusive BETWEEN bounds, so period needs at least two elements.
        hsnList.bindParam(vchGroup);
        hsnList.bindParam(period[0]);
        hsnList.bindParam(period[1]);
        return hsnList.getAll();
    }
}
