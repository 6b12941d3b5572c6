/*
 * Composes SQL text that totals billed quantity, taxable value, IGST and cess per HSN code, rate,
 * unit, state, GSTN and interstate flag, reading the voucher HSN view joined to voucher masters.
 */
package px.peasx.gst.db;

public interface Q_HSN {

    String VIEW_TAX_SUMMARY = "VIEW_INV_VOUCHER_HSN";

    String SELECT
            = "SELECT V.HSN_CODE, V.HSN_DESCRIPTION, V.TAX_PERCENTAGE, V.UNIT, V.GST_UQC, V.STATE, V.GSTN, M.IS_INTERSTATE,  "
            + "SUM(V.QNTY_BILLED) AS QNTY_BILLED, SUM(V.TAXABLE) AS TAXABLE,  "
            + "SUM(V.IGST_TOTAL) AS IGST_TOTAL, SUM(V.CESS_TOTAL) AS CESS_TOTAL  "
            + "FROM " + VIEW_TAX_SUMMARY + " V  "
            + "INNER JOIN INV_VOUCHER_MASTER M ON M.ID = V.MASTER_ID ";

    /**
     * Must list every non-summed column in SELECT, so the two strings change together.
     */
    String GROUP_BY
            = " GROUP BY V.HSN_CODE, V.HSN_DESCRIPTION, "
            + "V.TAX_PERCENTAGE, V.UNIT, V.GST_UQC, V.STATE, V.GSTN, M.IS_INTERSTATE ";

    String ORDER_BY = " ORDER BY V.HSN_CODE ASC ";

    /**
     * Two placeholders bind the inclusive start and end LONGDATE, in that order.
     */
    String OUTWARD_HSN
            = SELECT
            + " WHERE V.VCH_GROUP = 1 AND ( V.LONGDATE >= ? AND V.LONGDATE <=? ) "
            + GROUP_BY
            + ORDER_BY;

}
