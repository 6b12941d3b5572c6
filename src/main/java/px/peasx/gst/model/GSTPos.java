/*
 * Holds one voucher's GST position: its identity, party, invoice and taxable values, tax rates and
 * amounts, and the party's state and registration details. Setters that carry @Column name the
 * database column whose value they take, so a reader that matches column names to these
 * annotations can fill the object. Every other field has to be set by calling code. Getters return
 * the stored values, except the state and central tax amounts, which are split from the integrated
 * amount.
 */
package px.peasx.gst.model;

import com.peasx.desktop.db2.schema.Column;

public class GSTPos {
    
    /**
     * Matches a 15-character GSTIN made of two digits, five uppercase letters, four digits, one
     * uppercase letter, one character from 1-9 or A-Z, a literal Z, then one digit or uppercase
     * letter; lowercase input does not match.
     */
    public static final String GSTN_REGEX = "^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$";

    /**
     * Numeric fields start at 0 and text fields start empty, so a field that is never set reads
     * back as zero or "" rather than null.
     */
    private long masterId = 0;
    private long vchGroup = 0;
    private String vchType = "";
    private String vchNo = "";
    private String billNo = "";
    private String billDate = "";
    private long longDate = 0;
    private long ledgerId = 0;
    private String ledgerName = "";
    
    private double invoiceValue = 0;
    private double itemTotal = 0;
    private double itaxRate = 0;
    private double applPercent = 0;
    private double staxRate = 0;
    private double ctaxRate = 0;
    private double cessRate = 0;
    private double itaxAmount = 0;
    private double staxAmount = 0;
    private double ctaxAmount = 0;
    private double cessAmount = 0;
    private double totalTax = 0;

    private int stateCode = 0;
    private String state = "";
    private String placeOfSupply = "";
    /**
     * The interstate and registration flags are kept as the raw strings from their columns, not as
     * booleans, and stay empty until set.
     */
    private String isInterState = "";
    private String isRegistered = "";
    private String gstin = "";
    @Column(name = "MASTER_ID")
    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }
    @Column(name = "VCH_GROUP")
    public void setVchGroup(long vchGroup) {
        this.vchGroup = vchGroup;
    }
    @Column(name = "VCH_TYPE")
    public void setVchType(String vchType) {
        this.vchType = vchType;
    }
    @Column(name = "VCH_NO")
    public void setVchNo(String vchNo) {
        this.vchNo = vchNo;
    }
    @Column(name = "LONGDATE")
    public void setLongDate(long longDate) {
        this.longDate = longDate;
    }
    @Column(name = "LEDGER_ID")
    public void setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
    }
    @Column(name = "LEDGER_NAME")
    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    /**
     * The invoice value is filled from GRAND_TOTAL, while the item total is filled from the
     * TAXABLE column.
     */
    @Column(name = "GRAND_TOTAL")
    public void setInvoiceValue(double invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    @Column(name = "TAXABLE")
    public void setItemTotal(double itemTotal) {
        this.itemTotal = itemTotal;
    }

    @Column(name = "TAX_PERCENTAGE")
    public void setItaxRate(double itaxRate) {
        this.itaxRate = itaxRate;
    }
    public void setApplPercent(double applPercent) {
        this.applPercent = applPercent;
    }
    public void setStaxRate(double staxRate) {
        this.staxRate = staxRate;
    }
    public void setCtaxRate(double ctaxRate) {
        this.ctaxRate = ctaxRate;
    }
    @Column(name = "CESS_PERCENTAGE")
    public void setCessRate(double cessRate) {
        this.cessRate = cessRate;
    }
    @Column(name = "IGST_TOTAL")
    public void setItaxAmount(double itaxAmount) {
        this.itaxAmount = itaxAmount;
    }
    public void setStaxAmount(double staxAmount) {
        this.staxAmount = staxAmount;
    }
    public void setCtaxAmount(double ctaxAmount) {
        this.ctaxAmount = ctaxAmount;
    }
    @Column(name = "CESS_TOTAL")
    public void setCessAmount(double cessAmount) {
        this.cessAmount = cessAmount;
    }
    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }
    @Column(name = "STATE_CODE")
    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
    @Column(name = "STATE")
    public void setState(String state) {
        this.state = state;
    }
    public void setPlaceOfSupply(String placeOfSupply) {
        this.placeOfSupply = placeOfSupply;
    }
    @Column(name = "IS_INTERSTATE")
    public void setIsInterState(String isInterState) {
        this.isInterState = isInterState;
    }
    @Column(name = "GST_REGISTERED")
    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }
    @Column(name = "GSTN")
    public void setGstin(String gstin) {
        this.gstin = gstin;
    }
    @Column(name = "BILL_NO")
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
    @Column(name = "BILL_DATE")
    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public long getMasterId() {
        return this.masterId;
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

    public long getLongDate() {
        return this.longDate;
    }

    public long getLedgerId() {
        return this.ledgerId;
    }

    public String getLedgerName() {
        return this.ledgerName;
    }



    public double getInvoiceValue() {
        return this.invoiceValue;
    }

    public double getItemTotal() {
        return this.itemTotal;
    }

    public double getItaxRate() {
        return this.itaxRate;
    }

    public double getApplPercent() {
        return this.applPercent;
    }

    public double getStaxRate() {
        return this.staxRate;
    }

    public double getCtaxRate() {
        return this.ctaxRate;
    }

    public double getCessRate() {
        return this.cessRate;
    }

    public double getItaxAmount() {
        return this.itaxAmount;
    }

    /**
     * Returns half of the integrated tax amount rather than the value passed to setStaxAmount; for
     * an itaxAmount of 180 it gives 90.
     */
    public double getStaxAmount() {
        return this.itaxAmount / 2;
    }

    /**
     * Uses the same split as getStaxAmount, so the two halves add back to itaxAmount: 180 gives 90
     * and 90.
     */
    public double getCtaxAmount() {
        return this.itaxAmount / 2;
    }

    public double getCessAmount() {
        return this.cessAmount;
    }

    /**
     * Returns only the value stored by setTotalTax; it is not summed from the component tax
     * amounts.
     */
    public double getTotalTax() {
        return this.totalTax;
    }

    public int getStateCode() {
        return this.stateCode;
    }

    public String getState() {
        return this.state;
    }

    public String getPlaceOfSupply() {
        return this.placeOfSupply;
    }

    public String getIsInterState() {
        return this.isInterState;
    }

    public String getIsRegistered() {
        return this.isRegistered;
    }

    public String getGstin() {
        return this.gstin;
    }

    public String getBillNo() {
        return this.billNo;
    }

    public String getBillDate() {
        return this.billDate;
    }
}
