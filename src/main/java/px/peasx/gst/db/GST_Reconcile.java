/*
 * Fills in missing GST figures for inventory vouchers dated within the range held in from and to.
 * isRequired counts the pending rows. start loads the vouchers into vchList and the inventory
 * master into invList, then calls calculate for each voucher. calculate writes the HSN code and
 * the IGST and cess totals, and flags the row as calculated. calculate and getHsn read those
 * lists, so loadList must run first, and start makes sure it does.
 */
package px.peasx.gst.db;

import com.peasx.desktop.db2.query.DbList;
import com.peasx.desktop.db2.query.DbLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.JLabel;

import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;

public class GST_Reconcile {

    long from;
    long to;

    public GST_Reconcile(long f, long t) {
        from = f;
        to = t;
    }

    /**
     * A row is pending when GST_CALCULATED is null or 'N'. The two counts are added together, so
     * pending rows of either kind make this true.
     */
    public boolean isRequired() {
        int total = 0;

        DbLoader load1 = new DbLoader();
        load1.setQuery(Q_RECONCILE_CHECK_NULL);
        load1.bindParam(from);
        load1.bindParam(to);
        int nullRows = load1.getCount();
        System.out.println("Reconcile requires in " + nullRows + " rows");

        DbLoader load2 = new DbLoader();
        load2.setQuery(Q_RECONCILE_CHECK_NOT);
        load2.bindParam(from);
        load2.bindParam(to);
        int markedRows = load2.getCount();
        System.out.println("Reconcile requires in " + markedRows + " rows");

        total = nullRows + markedRows;

        return total > 0;
    }

    public void start(JLabel label) {
        label.setText("Please wait while loading items..");
        loadList();
        int rows = vchList.size();

        // The progress text uses the zero-based index, so five rows show Updating 0 of 5 through
        // Updating 4 of 5.
        for (int i = 0; i < rows; i++) {
            label.setText("Updating " + i + " of " + rows);
            calculate(i);
            label.setText("Row " + i + " calculated");
        }
        label.setText("Reconciled " + rows + " items");

    }

    public void loadList() {
        final DbList<InvVoucher> db = new DbList<>(InvVoucher.class);
        db.setQuery("SELECT * FROM VIEW_INV_VOUCHER WHERE LONGDATE >= ? AND LONGDATE <= ?");
        db.bindParam(from);
        db.bindParam(to);
        vchList = db.getAll();

        final DbList<ViewInventory> invdb = new DbList<>(ViewInventory.class);
        invdb.setQuery("SELECT * FROM INVENTORY_MASTER");
        invList = invdb.getAll();
    }

    private void calculate(int listIndex) {
        InvVoucher line = vchList.get(listIndex);
        // Only rows whose flag is null or exactly "N" are updated. Any other value, such as the
        // 'Y' written below on an earlier run, makes the row be skipped, so a repeated run does
        // not compute it again.
        if (line.getGstCalculated() != null && !line.getGstCalculated().equals("N")) {
            return;
        }
        BigDecimal taxable = BigDecimal.valueOf(line.getTaxable());
        DbLoader update = new DbLoader();
        update.setQuery("UPDATE INV_VOUCHER SET HSN_CODE = ?, IGST_TOTAL = ?, CESS_TOTAL = ?, GST_CALCULATED = 'Y' "
                + "WHERE ID = ?");
        update.bindParam(getHsn(line.getItemId()));
        update.bindParam(percent(taxable, line.getTaxPercentage()));
        update.bindParam(percent(taxable, line.getCessPercentage()));
        update.bindParam(line.getId());
        update.update();
    }

    /**
     * Returns rate percent of taxable at two decimals, rounding half to even. For example, taxable
     * 2.5 at rate 5 gives 12.5 / 100 = 0.125, which rounds to 0.12.
     */
    private BigDecimal percent(BigDecimal taxable, double rate) {
        return taxable.multiply(BigDecimal.valueOf(rate)).divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN);
    }

   
    /**
     * Scans invList for the first item with a matching id. Returns an empty string when none
     * matches.
     */
    private String getHsn(long itemId) {
        String hsnCode = "";
        for (ViewInventory inv : invList) {
            if (inv.getId() == itemId) {
                hsnCode = inv.getHsnCode();
                break;
            }
        }

        return hsnCode;
    }

    ArrayList<InvVoucher> vchList = new ArrayList<>();
    ArrayList<ViewInventory> invList = new ArrayList<>();

    String Q_RECONCILE_CHECK_NULL
            = "SELECT COUNT(*) AS TOTAL FROM VIEW_INV_VOUCHER WHERE GST_CALCULATED IS NULL "
            + "AND ( LONGDATE >= ? AND LONGDATE <=? ) ";

    String Q_RECONCILE_CHECK_NOT
            = "SELECT COUNT(*) AS TOTAL FROM VIEW_INV_VOUCHER WHERE GST_CALCULATED = 'N' "
            + "AND ( LONGDATE >= ? AND LONGDATE <=? ) ";

}
