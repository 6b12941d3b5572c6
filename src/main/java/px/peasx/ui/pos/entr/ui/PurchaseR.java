package px.peasx.ui.pos.entr.ui;

/**
 * Shows a purchase return (debit note) voucher.
 */
public class PurchaseR extends Entr_Sale {

    public PurchaseR(long id) {
        super(id);
    }

    /**
     * Only the title differs; the lines load by voucher id with the sale query.
     */
    @Override
    protected String title() {
        return "PURCHASE RETURN";
    }
}
