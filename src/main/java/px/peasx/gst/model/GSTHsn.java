/*
 * Holds one HSN summary row for GST reporting. Setters tagged with @Column take each column value,
 * and getters hand the values out, with the tax split worked out at read time. A row is
 * inter-state when an explicit Y/N flag says so; without one, setState decides by comparing the
 * row's state with the company's state. The igstTotal value is treated as the row's whole tax:
 * inter-state rows report it as IGST, while intra-state rows report it as state tax and split it
 * into CGST and SGST halves.
 */
package px.peasx.gst.model;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.schema.Column;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GSTHsn {

    long id = 0;
    String hsnCode = "";
    String hsnDescr = "";
    String unit = "NOS";
    String gstUQC = "NOS-NUMBERS";
    String gstin = "";
    double taxP = 0;
    double cessP = 0;
    double qnty = 0;

    long longDate = 0;
    long vchGroup = 0;
    String vchType = "";
    String vchNo = "";
    String ledgerName = "";
    /**
     * Derived in setState and consulted only when interStateFlag is neither Y nor N, so a row
     * whose state is never set keeps false and counts as intra-state.
     */
    boolean stateInterState = false;
    String interStateFlag = "";
    String state = "";
        
    double taxable = 0;
    double igstTotal = 0;
    double sgstTotal = 0;
    double cgstTotal = 0;
    double cessTotal = 0;

    @Column(name = "MASTER_ID")
    public void setId(long id) {
        this.id = id;
    }

    @Column(name = "HSN_CODE")
    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode == null ? "" : hsnCode;
    }

    @Column(name = "HSN_DESCRIPTION")
    public void setHsnDescr(String hsnDescr) {
        this.hsnDescr = hsnDescr;
    }

    @Column(name = "UNIT")
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Column(name = "GST_UQC")
    public void setGstUQC(String gstUQC) {
        this.gstUQC = gstUQC;
    }

    @Column(name = "STATE")
    public void setState(String state) {
        this.state = state == null ? "" : state;
        var company = Application.getCompany();
        var companyState = company == null ? null : company.getState();
        // A missing company or company state makes the row inter-state; otherwise states compare
        // ignoring case, so "Ab" against "AB" gives false. The company is read when this setter
        // runs.
        this.stateInterState = companyState == null || !this.state.equalsIgnoreCase(companyState);
    }

    @Column(name = "IS_INTERSTATE")
    public void setIsInterState(String interState) {
        // Trimmed so a padded " y" still counts as Y in getIsInterState; null becomes empty, which
        // defers to the state comparison.
        this.interStateFlag = interState == null ? "" : interState.trim();
    }

    @Column(name = "GSTN")
    public void setGstin(String gstin) {
        this.gstin = gstin == null ? "" : gstin;
    }

    @Column(name = "TAX_PERCENTAGE")
    public void setTaxP(double taxP) {
        this.taxP = taxP;
    }

    @Column(name = "CESS_PERCENTAGE")
    public void setCessP(double cessP) {
        this.cessP = cessP;
    }

    @Column(name = "QNTY_BILLED")
    public void setQnty(double qnty) {
        this.qnty = qnty;
    }

    @Column(name = "VCH_GROUP")
    public void setVchGroup(long vchGroup) {
        this.vchGroup = vchGroup;
    }

    @Column(name = "VCH_TYPE")
    public void setVchType(String vchType) {
        this.vchType = vchType;
    }

    @Column(name = "VOUCHER_NO")
    public void setVchNo(String vchNo) {
        this.vchNo = vchNo;
    }

    @Column(name = "TAXABLE")
    public void setTaxable(double taxable) {
        this.taxable = taxable;
    }

    @Column(name = "IGST_TOTAL")
    public void setIgstTotal(double igstTotal) {
        this.igstTotal = igstTotal;
    }

    @Column(name = "CESS_TOTAL")
    public void setCessTotal(double cessTotal) {
        this.cessTotal = cessTotal;
    }

    @Column(name = "CGST_TOTAL")
    public void setCgstTotal(double cgstTotal) {
        this.cgstTotal = cgstTotal;
    }

    @Column(name = "SGST_TOTAL")
    public void setSgstTotal(double sgstTotal) {
        this.sgstTotal = sgstTotal;
    }

    ////////////getters
    public long getId() {
        return this.id;
    }

    public String getHsnCode() {
        return this.hsnCode;
    }

    public String getHsnDescr() {
        return this.hsnDescr;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getGstUQC() {
        return this.gstUQC;
    }

    public String getState() {
        return this.state;
    }

    public double getTaxP() {
        return this.taxP;
    }

    public double getCessP() {
        return this.cessP;
    }

    public double getQnty() {
        return this.qnty;
    }

    public String getQntyText() {
        return qtyText(qnty);
    }

    public static String qtyText(double qty) {
        // Whole finite values print without a decimal point, so 12.0 gives "12"; others keep at
        // most three decimals with half-even rounding and no trailing zeros, so 2.50 gives "2.5"
        // and 1.23456 gives "1.235". NaN and infinities reach BigDecimal.valueOf, which throws
        // NumberFormatException for them.
        if (qty == Math.rint(qty) && !Double.isInfinite(qty)) {
            return String.valueOf((long) qty);
        }
        return BigDecimal.valueOf(qty)
                .setScale(3, RoundingMode.HALF_EVEN)
                .stripTrailingZeros()
                .toPlainString();
    }

    public long getVchGroup() {
        return this.vchGroup;
    }

    public String getVchType() {
        return this.vchType;
    }

    public String getVchNo() {
        return this.vchNo;
    }

    public boolean getIsInterState() {
        // An explicit Y or N, in either letter case, wins over the state comparison, so it does
        // not matter whether setState or setIsInterState ran first.
        if ("Y".equalsIgnoreCase(interStateFlag)) {
            return true;
        }
        if ("N".equalsIgnoreCase(interStateFlag)) {
            return false;
        }
        return stateInterState;
    }

    public double getTaxable() {
        return this.taxable;
    }

    public String getGstin() {
        return this.gstin;
    }

    public String getLedgerName() {
        return this.ledgerName;
    }

    @Column(name = "LEDGER_NAME")
    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    @Column(name = "LONGDATE")
    public void setLongDate(long longDate) {
        this.longDate = longDate;
    }

    public long getLongDate() {
        return this.longDate;
    }

    ////// split as of state
    public double getIgstTotal() {
        return getIsInterState() ? igstTotal : 0.0;
    }

    public double getCessTotal() {
        return this.cessTotal;
    }

    public double getStateTaxTotal() {
        // Intra-state rows report the whole igstTotal here and zero as IGST; inter-state rows do
        // the reverse.
        return getIsInterState() ? 0.0 : igstTotal;
    }

    public double getCgstTotal() {
        return getIsInterState() ? 0.0 : halfTax().doubleValue();
    }

    public double getSgstTotal() {
        if (getIsInterState()) {
            return 0.0;
        }
        // SGST takes what is left after the rounded CGST half, so the two add up to exactly the
        // rounded total: 10.01 splits into CGST 5.00 and SGST 5.01.
        return taxAmount().subtract(halfTax()).doubleValue();
    }

    private BigDecimal taxAmount() {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 10.005 is rounded
        // as the exact digits 10.005 and becomes 10.00 under half-even.
        return BigDecimal.valueOf(igstTotal).setScale(2, RoundingMode.HALF_EVEN);
    }

    private BigDecimal halfTax() {
        // Halving keeps two places with half-even rounding: 10.01 gives 5.005, a tie that rounds
        // to the even 5.00.
        return taxAmount().divide(new BigDecimal("2"), 2, RoundingMode.HALF_EVEN);
    }

}
