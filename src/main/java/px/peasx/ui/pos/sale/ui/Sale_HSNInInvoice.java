/*
 * Lists every invoice of one voucher group that has a line with the given HSN code, one table row
 * per invoice, with totals below. The constructor builds the layout first and then loads rows on a
 * SwingWorker. The query sums quantity, taxable value and IGST per invoice, and setTableItem fills
 * the table and both totals on the event thread once the load succeeds.
 */
package px.peasx.ui.pos.sale.ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Label;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.db2.query.DbList;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.gst.model.GSTHsn;

/**
 * Lists the invoices of a voucher group that hold an HSN code.
 */
public class Sale_HSNInInvoice extends JInternalFrame {

    static final int COL_ID = 0, COL_DATE = 1, COL_VCH_NO = 2, COL_LEDGER = 3, COL_GSTIN = 4;
    static final int COL_QNTY = 5, COL_TAXABLE = 6, COL_TAX = 7;

    /**
     * A code that is null or only blanks compares as '000000'. For example, '  ' trims to '',
     * NULLIF turns that into null, and COALESCE gives '000000'. So passing "000000" lists the
     * invoices whose lines have no code. Grouping by MASTER_ID and the header columns turns
     * several matching lines of one invoice into a single row. Rows are ordered by date, then
     * voucher number.
     */
    static final String Q_INVOICES
            = "SELECT MASTER_ID, LONGDATE, VCH_NO AS VOUCHER_NO, LEDGER_NAME, GSTN, "
            + "SUM(QNTY_BILLED) AS QNTY_BILLED, SUM(TAXABLE) AS TAXABLE, SUM(IGST_TOTAL) AS IGST_TOTAL "
            + "FROM VIEW_INV_VOUCHER_HSN "
            + "WHERE VCH_GROUP = ? AND COALESCE(NULLIF(TRIM(HSN_CODE), ''), '000000') = ? "
            + "GROUP BY MASTER_ID, LONGDATE, VCH_NO, LEDGER_NAME, GSTN ORDER BY LONGDATE, VCH_NO";

    RootPanelFS root;
    TablePanel tblPanel;
    JXTable table;
    DefaultTableModel tModel;
    Label L_Taxable, L_Tax;

    /**
     * Both fields are assigned before initComponents because the header text uses hsn.
     */
    public Sale_HSNInInvoice(long vchGroup, String hsn) {
        this.vchGroup = vchGroup;
        this.hsn = hsn;
        initComponents();
        loadAll();
    }

    private void initComponents() {
        root = new RootPanelFS().header("INVOICES WITH HSN " + hsn).withFooter().withSummary().get();
        root.setCloseAction(this);
        setContentPane(root);

        L_Taxable = new Label("0.00").summaryLabel().primary();
        L_Tax = new Label("0.00").summaryLabel().primary();

        tblPanel = new TablePanel().setTable("Sale_HSNInInvoice", getColumns()).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        // Right-aligns the numeric columns.
        tblPanel.getTblStyle().setCellRight(new int[]{COL_QNTY, COL_TAXABLE, COL_TAX});

        new LayoutBuilder(root.getSummaryPane(), "insets 0 12 0 12, gap 6, aligny center", "[][grow][][grow]", "[]")
                .addComponent(new Label("TAXABLE :").summaryLabel(), "").addComponent(L_Taxable, "growx")
                .addComponent(new Label("TAX :").summaryLabel(), "").addComponent(L_Tax, "growx");

        new LayoutBuilder(root.getConentPane(), "insets 0, flowy", "[grow]", "[grow]")
                .addComponent(tblPanel, "grow, push");
        pack();
    }

    private void loadAll() {
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                DbList<GSTHsn> db = new DbList<>(GSTHsn.class);
                db.setQuery(Q_INVOICES);
                // The bind order must follow the placeholders: the voucher group first, then the
                // HSN code.
                db.bindParam(vchGroup);
                db.bindParam(hsn);
                list = db.getAll();
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    // The table is filled only when get() shows that the query succeeded;
                    // otherwise a dialog shows the error.
                    setTableItem();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(Sale_HSNInInvoice.this, "Unable to load the invoices: " + ex.getMessage());
                }
            }
        }.execute();
    }

    private void setTableItem() {
        tblPanel.getTblStyle().clearRows();
        BigDecimal taxable = BigDecimal.ZERO, tax = BigDecimal.ZERO;
        for (GSTHsn item : list) {
            // The first cell holds the invoice's master id, in a column given zero widths. The
            // date uses getStrDate without an explicit pattern, so its format differs from
            // Entr_Sale.
            tModel.addRow(new Object[]{item.getId(), dTime.getStrDate(item.getLongDate()), item.getVchNo(),
                item.getLedgerName(), item.getGstin(), item.getQntyText(),
                Decimals.get2(item.getTaxable()), Decimals.get2(item.getIgstTotal() + item.getStateTaxTotal())});
            // The sums are kept as BigDecimal built from each double's decimal form, so many rows
            // do not build up binary rounding error.
            taxable = taxable.add(BigDecimal.valueOf(item.getTaxable()));
            tax = tax.add(BigDecimal.valueOf(item.getIgstTotal() + item.getStateTaxTotal()));
        }
        L_Taxable.setText(Decimals.get2(taxable));
        L_Tax.setText(Decimals.get2(tax));
    }

    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(COL_ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(COL_DATE, "DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_VCH_NO, "VCH NO.", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COL_LEDGER, "LEDGER A/C", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(COL_GSTIN, "GSTIN", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(COL_QNTY, "QNTY", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_TAXABLE, "TAXABLE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_TAX, "TAX", "Y", false, 100, 100, 100));
        return cols;
    }

    DateTimes dTime = new DateTimes();
    final long vchGroup;
    final String hsn;
    ArrayList<GSTHsn> list = new ArrayList<>();
}
