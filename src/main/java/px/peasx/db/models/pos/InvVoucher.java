/*
 * Carries one voucher line's ID, item ID, taxable amount, tax and cess percentages and a
 * GST-calculated text value. Each value is set through a setter annotated with its source column
 * and read back through a plain getter.
 */
package px.peasx.db.models.pos;

import com.peasx.desktop.db2.schema.Column;

/**
 * A voucher line of VIEW_INV_VOUCHER.
 */
public class InvVoucher {

    long id = 0;
    long itemId = 0;
    double taxable = 0;
    double taxPercentage = 0;
    double cessPercentage = 0;
    /**
     * This field starts as null, and its setter stores null unchanged. Callers of getGstCalculated
     * must handle null, since this is the only field without a non-null default.
     */
    String gstCalculated = null;

    @Column(name = "ID")
    public void setId(long id) {
        this.id = id;
    }

    @Column(name = "ITEM_ID")
    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    @Column(name = "TAXABLE")
    public void setTaxable(double taxable) {
        this.taxable = taxable;
    }

    @Column(name = "TAX_PERCENTAGE")
    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    @Column(name = "CESS_PERCENTAGE")
    public void setCessPercentage(double cessPercentage) {
        this.cessPercentage = cessPercentage;
    }

    @Column(name = "GST_CALCULATED")
    public void setGstCalculated(String gstCalculated) {
        this.gstCalculated = gstCalculated;
    }

    public long getId() {
        return this.id;
    }

    public long getItemId() {
        return this.itemId;
    }

    public double getTaxable() {
        return this.taxable;
    }

    public double getTaxPercentage() {
        return this.taxPercentage;
    }

    public double getCessPercentage() {
        return this.cessPercentage;
    }

    public String getGstCalculated() {
        return this.gstCalculated;
    }
}
