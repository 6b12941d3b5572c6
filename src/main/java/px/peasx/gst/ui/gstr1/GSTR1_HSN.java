/*
 * Shows one GSTR-1 HSN summary, for the B2B or B2C scope, over a from/to period as a searchable
 * table with column totals. The constructor stores the period and scope, builds the layout, wires
 * the keys and buttons, and then starts a load. loadAll fetches rows from R1_HSN on a background
 * thread into gstList. Back on the EDT it refills the table model and then recomputes the summary
 * from that model, so the totals follow whatever the table holds. ENTER opens the invoices for the
 * selected HSN, RECONCILE opens a reconcile window, and Ctrl+E or EXPORT writes every column
 * except ID to an Excel file.
 */
package px.peasx.gst.ui.gstr1;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.dialogs.DirectoryChooser;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.files.Table_To_Excel;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.gst.gen2.gstr1.R1_HSN;
import px.peasx.gst.ui.parts.Reconcile_HSN;
import px.peasx.ui.pos.sale.ui.Sale_HSNInInvoice;

import uiAction.table.TableKeys;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class GSTR1_HSN extends JInternalFrame {

    public GSTR1_HSN(long[] period, int scope) {
        // Both fields are set before initComponents runs, because it formats period[0] and
        // period[1] into the period label and title() reads scope, so period needs at least two
        // entries. dTime and gstList are field initializers, so they already exist here even
        // though they are declared at the end of the class.
        this.period = period;
        this.scope = scope;
        initComponents();
        LoadDefault();
    }

    // Table column ids: 0=ID, 1=HSN, 2=DESC, 3=UQC, 4=QNTY, 5=VALUE,
    // 6=TAXABLE, 7=IGST, 8=CGST, 9=SGST, 10=CESS, 11=RATE.
    static final int COL_ID = 0, COL_HSN = 1, COL_DESC = 2, COL_UQC = 3;
    /**
     * These indices must match the order of entries in getColumns and the element order of each
     * Object[] row from R1_HSN, since rows are added to the model unchanged.
     */
    static final int COL_QNTY = 4, COL_VALUE = 5, COL_TAXABLE = 6;
    static final int COL_IGST = 7, COL_CGST = 8, COL_SGST = 9, COL_CESS = 10, COL_RATE = 11;

    RootPanelFS root;
    ReportPanel1 rptPanel;
    Card contentPane, actionPanel, footerPanel, summaryPane;
    TablePanel tblPanel;
    JXTable table;
    DefaultTableModel tModel;
    Button btnReconcile, btnExport;
    Label L_Period, L_Taxable, L_Cgst, L_Sgst, L_Igst, L_Cess, L_Invoice;

    private void LoadDefault() {
        // Actions are wired first. loadAll only schedules the work, so the frame returns before
        // any rows exist.
        setActions();
        loadAll();
    }

    private void initComponents() {
        root = new RootPanelFS().header("GSTR-1 | " + title()).withFooter().withSummary().get();
        root.setCloseAction(this);
        setContentPane(root);
        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();
        summaryPane = root.getSummaryPane();

        // The report panel's value label is reused as L_Invoice, and setSummary writes the row
        // count there under the caption Items.
        rptPanel = new ReportPanel1().setSearchPanel("Search HSN", " Search [F3]").setValuePanel("Items", "0").get();
        actionPanel = rptPanel.getActionPane();
        L_Invoice = rptPanel.getReportPnl().getL_value();

        btnReconcile = new Button().text("RECONCILE").bordered();
        btnExport = new Button().text("EXPORT  [CTRL+E]").bordered();

        tblPanel = new TablePanel().setTable("GSTR1_HSN", getColumns()).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();

        // Only the numeric columns are right-aligned; ID, HSN, description and UQC keep the
        // default alignment.
        tblPanel.getTblStyle().setCellRight(COL_QNTY);
        tblPanel.getTblStyle().setCellRight(COL_VALUE);
        tblPanel.getTblStyle().setCellRight(COL_TAXABLE);
        tblPanel.getTblStyle().setCellRight(COL_IGST);
        tblPanel.getTblStyle().setCellRight(COL_CGST);
        tblPanel.getTblStyle().setCellRight(COL_SGST);
        tblPanel.getTblStyle().setCellRight(COL_CESS);
        tblPanel.getTblStyle().setCellRight(COL_RATE);

        L_Period = new Label("Period : " + dTime.getStrDate(period[0], "dd-MMM-yyyy") + "  to  "
                + dTime.getStrDate(period[1], "dd-MMM-yyyy")).actionLabel().primary();
        L_Taxable = new Label("0.00").summaryLabel().primary();
        L_Cgst = new Label("0.00").summaryLabel().primary();
        L_Sgst = new Label("0.00").summaryLabel().primary();
        L_Igst = new Label("0.00").summaryLabel().primary();
        L_Cess = new Label("0.00").summaryLabel().primary();

        Color keyColor = new Color(153, 0, 0);
        Color actColor = new Color(0, 102, 102);

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 8", "[grow]", "[]")
                .addComponent(L_Period, "growx, aligny center");

        new LayoutBuilder(summaryPane, "insets 0 12 0 12, gap 6, aligny center",
                "[][grow][][grow][][grow][][grow][][]", "[]")
                .addComponent(new Label("TAXABLE :").summaryLabel().foreground(keyColor), "").addComponent(L_Taxable, "growx")
                .addComponent(new Label("CGST :").summaryLabel().foreground(keyColor), "").addComponent(L_Cgst, "growx")
                .addComponent(new Label("SGST :").summaryLabel().foreground(keyColor), "").addComponent(L_Sgst, "growx")
                .addComponent(new Label("IGST :").summaryLabel().foreground(keyColor), "").addComponent(L_Igst, "growx")
                .addComponent(new Label("CESS :").summaryLabel().foreground(keyColor), "").addComponent(L_Cess, "");

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 10 5", "[][grow][][]", "[]")
                .addComponent(new Label("ENTER =").footerLabel().foreground(keyColor), "aligny center")
                .addComponent(new Label("VIEW HSN").footerLabel().foreground(actColor), "growx")
                .addComponent(btnReconcile, "aligny center")
                .addComponent(btnExport, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        pack();
    }

    private void setActions() {

        btnReconcile.addActionListener(e -> new WindowOpener(this).OpenDown(new Reconcile_HSN()));
        btnExport.addActionListener(e -> exportToXL());

        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());

        // Typing in the search field filters rows on the HSN column only.
        new TablexRowFilter(this.table, this.tModel).filterOnKeyPress(this.rptPanel.getSearchField(), COL_HSN);

        // F5 -> reload the HSN rows.
        new WinKeys(this).setKey(KeyEvent.VK_F5, "F5").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                loadAll();
            }
        });

        // ENTER on a row -> open the invoices for the selected HSN.
        new TableKeys(table).setKey(KeyEvent.VK_ENTER, "ENTER").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                // With no selected row the index is -1, and ENTER then does nothing.
                if (row < 0) {
                    return;
                }
                // Reads through the table with the view row, so after filtering or sorting it
                // takes the HSN of the row the user actually sees selected.
                String hsnNo = table.getValueAt(row, COL_HSN).toString();
                new WindowOpener(GSTR1_HSN.this).OpenDown(new Sale_HSNInInvoice(1L, hsnNo));
            }
        });

        // Ctrl+E -> export the table to Excel.
        new WinKeys(this).setKey(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK, "CTRL_E").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exportToXL();
            }
        });
    }

    private void loadAll() {
        // Load the HSN rows off the EDT, then fill the table and summary.
        SwingWorker<Void, Void> loader = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Runs off the EDT and only assigns gstList, without touching the Swing model.
                // Each load replaces the list rather than appending to it.
                gstList = new R1_HSN(period[0], period[1]).getList(scope);
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    // setSummary must follow setTableItem because it reads the totals back from
                    // the model, not from gstList.
                    setTableItem();
                    setSummary();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(GSTR1_HSN.this, "Unable to load HSN: " + ex.getMessage());
                }
            }
        };
        loader.execute();
    }

    private void setTableItem() {
        // Clearing first makes a reload with F5 replace the rows instead of stacking a second copy
        // under them.
        tblPanel.getTblStyle().clearRows();
        for (Object[] obj : gstList) {
            tModel.addRow(obj);
        }
    }

    private void setSummary() {
        BigDecimal taxable = BigDecimal.ZERO, igst = BigDecimal.ZERO, cgst = BigDecimal.ZERO,
                sgst = BigDecimal.ZERO, cess = BigDecimal.ZERO;
        // Sums every model row, so the totals ignore the search filter. Example: taxable cells
        // "100.00" and "250.50" give 350.50.
        for (int i = 0; i < tModel.getRowCount(); i++) {
            taxable = taxable.add(num(tModel.getValueAt(i, COL_TAXABLE)));
            igst = igst.add(num(tModel.getValueAt(i, COL_IGST)));
            cgst = cgst.add(num(tModel.getValueAt(i, COL_CGST)));
            sgst = sgst.add(num(tModel.getValueAt(i, COL_SGST)));
            cess = cess.add(num(tModel.getValueAt(i, COL_CESS)));
        }
        // BigDecimal keeps the additions exact; only the final total is turned into a double for
        // formatting.
        L_Taxable.setText(Decimals.get2(taxable.doubleValue()));
        L_Cgst.setText(Decimals.get2(cgst.doubleValue()));
        L_Sgst.setText(Decimals.get2(sgst.doubleValue()));
        L_Igst.setText(Decimals.get2(igst.doubleValue()));
        L_Cess.setText(Decimals.get2(cess.doubleValue()));
        L_Invoice.setText(String.valueOf(tModel.getRowCount()));
    }

    /**
     * A cell becomes a BigDecimal after trimming: null, blank, or any text BigDecimal cannot parse
     * counts as zero, so one odd cell never stops the totals. Example: " 12.5 " gives 12.5, and
     * "n/a" gives 0.
     */
    private BigDecimal num(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        String str = value.toString().trim();
        if (str.isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(str);
        } catch (NumberFormatException ex) {
            return BigDecimal.ZERO;
        }
    }

    /** "HSN (B2B)" or "HSN (B2C)" for scope 1 / 2. */
    private String title() {
        // Any scope value other than SCOPE_B2B is labelled B2C.
        return scope == R1_HSN.SCOPE_B2B ? "HSN (B2B)" : "HSN (B2C)";
    }

    /** "_B2B" or "_B2C" for scope 1 / 2 (used in the export file name). */
    private String fileSuffix() {
        return scope == R1_HSN.SCOPE_B2B ? "_B2B" : "_B2C";
    }

    private void exportToXL() {
        // The chooser starts at the system home directory, and cancelling writes nothing.
        DirectoryChooser dc = new DirectoryChooser(FileSystemView.getFileSystemView().getHomeDirectory());
        int retValue = dc.showSaveDialog(null);
        if (retValue == JFileChooser.APPROVE_OPTION) {
            // header and columns are paired by position, eleven each. COL_ID is left out, so the
            // ID column is not exported, and a new column must be added to both arrays at the same
            // position.
            String[] header = new String[]{"HSN", "DESCRIPTION", "UQC", "TOTAL QNTY", "TOTAL VALUE", "TAXABLE VALUE",
                    "IGST", "CGST", "SGST", "CESS", "RATE"};
            int[] columns = new int[]{COL_HSN, COL_DESC, COL_UQC, COL_QNTY, COL_VALUE, COL_TAXABLE, COL_IGST,
                    COL_CGST, COL_SGST, COL_CESS, COL_RATE};
            Table_To_Excel toEx = new Table_To_Excel().setColumnNames(header).setColumns(columns)
                    .setFileName(dc.getSelectedFile() + "/GSTR1_HSN" + fileSuffix() + "_GST_Report")
                    .setTable(this.table);
            toEx.export();
        }
    }

    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        // Each entry's first argument is its COL_* index, so the list order and those constants
        // must agree. The ID column alone gets zero widths.
        cols.add(new TableColumnCtrl(COL_ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(COL_HSN, "HSN", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(COL_DESC, "DESCRIPTION", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(COL_UQC, "UQC", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(COL_QNTY, "TOTAL QNTY", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_VALUE, "TOTAL VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_TAXABLE, "TAXABLE VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_IGST, "IGST", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_CGST, "CGST", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_SGST, "SGST", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_CESS, "CESS", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_RATE, "RATE", "Y", false, 80, 80, 80));
        return cols;
    }

    DateTimes dTime = new DateTimes();
    long[] period;
    final int scope; // 1 = HSN (B2B), 2 = HSN (B2C)
    /**
     * The load worker's background thread writes this and done() reads it on the EDT. It starts
     * empty, so it is never null.
     */
    List<Object[]> gstList = new ArrayList<>();
}
