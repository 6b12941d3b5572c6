/*
 * Reuses the sale voucher screen unchanged and replaces only the header text, through the title()
 * hook that Entr_Sale calls while it is being constructed.
 */
package px.peasx.ui.pos.entr.ui;

/**
 * Shows a purchase voucher.
 */
public class Entr_Purchase extends Entr_Sale {

    public Entr_Purchase(long id) {
        super(id);
    }

    @Override
    protected String title() {
        return "PURCHASE";
    }
}
