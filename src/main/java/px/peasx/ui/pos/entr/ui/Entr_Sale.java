/*
 * Shows one voucher, chosen by its master id, as a header, a table of its lines and three totals.
 * The constructor first builds the layout, then starts a SwingWorker that loads the voucher's rows
 * from VIEW_INV_VOUCHER_HSN. On success, done() fills the table, the header and the totals on the
 * event thread. Subclasses change only the header text, through title(). That method is called
 * from the constructor chain before any subclass field is assigned, so an override must not depend
 * on instance state.
 */
package px.peasx.ui.pos.entr.ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.db2.query.DbList;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.gst.model.GSTHsn;

/**
 * Shows a sale voucher: number, date, party, GSTIN, its lines and totals.
 */
public class Entr_Sale extends JInternalFrame {

    /**
     * These indexes must match both the order of the columns in getColumns and the order of the
     * values in each addRow array.
     */
    static final int COL_ITEM = 0, COL_HSN = 1, COL_QNTY = 2, COL_TAXABLE = 3, COL_TAXP = 4;
    static final int COL_IGST = 5, COL_CGST = 6, COL_SGST = 7, COL_CESS = 8;

    /**
     * The query returns one row per line of the voucher, and the voucher-level columns (number,
     * date, party, GSTIN) repeat on every row. That is why setTableItem reads the header from the
     * first row only.
     */
    static final String Q_LINES
            = "SELECT MASTER_ID, VCH_NO AS VOUCHER_NO, LONGDATE, LEDGER_NAME, GSTN, STATE, IS_INTERSTATE, HSN_CODE, "
            + "HSN_DESCRIPTION, UNIT, QNTY_BILLED, TAXABLE, TAX_PERCENTAGE, IGST_TOTAL, CESS_TOTAL "
            + "FROM VIEW_INV_VOUCHER_HSN WHERE MASTER_ID = ? ";

    RootPanelFS root;
    Card headPanel;
    TablePanel tblPanel;
    JXTable table;
    DefaultTableModel tModel;
    Label L_VchNo, L_Date, L_Party, L_Gstin, L_Taxable, L_Tax, L_Total;

    public Entr_Sale(long id) {
        this.id = id;
        initComponents();
        loadAll();
    }

    /**
     * Called from initComponents inside this constructor, so a subclass override runs before that
     * subclass's own fields are set.
     */
    protected String title() {
        return "SALE";
    }

    private void initComponents() {
        root = new RootPanelFS().header(title()).withFooter().withSummary().get();
        root.setCloseAction(this);
        setContentPane(root);

        L_VchNo = new Label("").size14().bold();
        L_Date = new Label("").size14().bold();
        L_Party = new Label("").size14().bold();
        L_Gstin = new Label("").size14().bold();
        L_Taxable = new Label("0.00").summaryLabel().primary();
        L_Tax = new Label("0.00").summaryLabel().primary();
        L_Total = new Label("0.00").summaryLabel().primary();

        tblPanel = new TablePanel().setTable("Entr_Sale", getColumns()).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        // Right-aligns every numeric column; the item and HSN columns keep the default alignment.
        tblPanel.getTblStyle().setCellRight(new int[]{COL_QNTY, COL_TAXABLE, COL_TAXP, COL_IGST, COL_CGST, COL_SGST, COL_CESS});

        headPanel = new Card().bg();
        new LayoutBuilder(headPanel, "insets 6 12 6 12, gap 8, wrap 4", "[][grow][][grow]", "[][]")
                .addField("VOUCHER NO :", L_VchNo)
                .addField("DATE :", L_Date)
                .addField("PARTY :", L_Party)
                .addField("GSTIN :", L_Gstin);

        Color keyColor = new Color(153, 0, 0);
        new LayoutBuilder(root.getSummaryPane(), "insets 0 12 0 12, gap 6, aligny center", "[][grow][][grow][][grow]", "[]")
                .addComponent(new Label("TAXABLE :").summaryLabel().foreground(keyColor), "").addComponent(L_Taxable, "growx")
                .addComponent(new Label("TAX :").summaryLabel().foreground(keyColor), "").addComponent(L_Tax, "growx")
                .addComponent(new Label("TOTAL :").summaryLabel().foreground(keyColor), "").addComponent(L_Total, "growx");

        new LayoutBuilder(root.getConentPane(), "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(headPanel, "growx")
                .addComponent(tblPanel, "grow, push");
        pack();
    }

    /**
     * The query runs off the event thread. lines is read only in done(), after get() has
     * succeeded, and SwingWorker makes the background result visible there.
     */
    private void loadAll() {
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                DbList<GSTHsn> db = new DbList<>(GSTHsn.class);
                db.setQuery(Q_LINES);
                db.bindParam(id);
                lines = db.getAll();
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    setTableItem();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(Entr_Sale.this, "Unable to load the voucher: " + ex.getMessage());
                }
            }
        }.execute();
    }

    private void setTableItem() {
        // Clears earlier rows so that a second fill does not add duplicates.
        tblPanel.getTblStyle().clearRows();
        BigDecimal taxable = BigDecimal.ZERO, tax = BigDecimal.ZERO;
        for (GSTHsn line : lines) {
            // An inter-state line shows only IGST. Any other line shows CGST and SGST with the
            // IGST cell left blank. Cess is shown either way.
            boolean inter = line.getIsInterState();
            tModel.addRow(new Object[]{line.getHsnDescr(), line.getHsnCode(), line.getQntyText() + " " + line.getUnit(),
                Decimals.get2(line.getTaxable()), Decimals.get2(line.getTaxP()),
                inter ? Decimals.get2(line.getIgstTotal()) : "", inter ? "" : Decimals.get2(line.getCgstTotal()),
                inter ? "" : Decimals.get2(line.getSgstTotal()), Decimals.get2(line.getCessTotal())});
            // BigDecimal.valueOf uses the double's shortest decimal string, so the running sum
            // avoids binary drift. For example, 0.1 + 0.2 as doubles gives 0.30000000000000004,
            // but summed this way it gives 0.3.
            taxable = taxable.add(BigDecimal.valueOf(line.getTaxable()));
            // The tax of a line is IGST plus the state-tax total plus cess. For a same-state line
            // with 0 IGST, 9.01 state tax and 0 cess, it adds 9.01.
            tax = tax.add(BigDecimal.valueOf(line.getIgstTotal() + line.getStateTaxTotal() + line.getCessTotal()));
        }
        // With no rows, the header labels stay blank and all three totals show 0.00.
        if (!lines.isEmpty()) {
            GSTHsn head = lines.get(0);
            L_VchNo.setText(head.getVchNo());
            L_Date.setText(dTime.getStrDate(head.getLongDate(), "dd-MMM-yyyy"));
            L_Party.setText(head.getLedgerName());
            L_Gstin.setText(head.getGstin());
        }
        L_Taxable.setText(Decimals.get2(taxable));
        L_Tax.setText(Decimals.get2(tax));
        // The total is taxable plus tax. For a taxable value of 50.05 and tax of 9.01, it shows
        // 59.06.
        L_Total.setText(Decimals.get2(taxable.add(tax)));
    }

    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        // Only ITEM passes -1 for the last two sizes; every other column repeats one width three
        // times.
        cols.add(new TableColumnCtrl(COL_ITEM, "ITEM", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(COL_HSN, "HSN/SAC", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_QNTY, "QNTY", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_TAXABLE, "TAXABLE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_TAXP, "TAX%", "Y", false, 60, 60, 60));
        cols.add(new TableColumnCtrl(COL_IGST, "IGST", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_CGST, "CGST", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_SGST, "SGST", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_CESS, "CESS", "Y", false, 80, 80, 80));
        return cols;
    }

    DateTimes dTime = new DateTimes();
    final long id;
    /**
     * Starts empty, so the list is never null even if a fill happens before any load has finished.
     */
    ArrayList<GSTHsn> lines = new ArrayList<>();
}
