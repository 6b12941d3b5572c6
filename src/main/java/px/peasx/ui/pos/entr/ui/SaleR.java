package px.peasx.ui.pos.entr.ui;

/**
 * Shows a sales return (credit note) voucher.
 */
public class SaleR extends Entr_Sale {

    public SaleR(long id) {
        super(id);
    }

    /**
     * Only the title differs; the lines load by voucher id with the sale query.
     */
    @Override
    protected String title() {
        return "SALES RETURN";
    }
}
