/*
 * Shows the B2B part of a GSTR-1 return for one period in an internal window, with an invoice
 * table, a strip of totals and keyboard actions. The constructor builds the layout, then wires the
 * actions and starts the first load. A load runs the R1_B2B query on a background thread to fill
 * gstList and posList. When it finishes, the Swing thread refills the table from gstList, computes
 * the totals from posList and checks each table row's GSTIN. The table and the totals come from
 * two separate lists, so their figures are not derived from each other.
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
import java.math.RoundingMode;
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

import px.peasx.gst.gen.gstr1.R1_B2B;
import px.peasx.gst.model.GSTPos;
import px.peasx.ui.pos.entr.ui.Entr_Sale;

import uiAction.table.TableKeys;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class GSTR1_B2B extends JInternalFrame {

    /**
     * Column indices into the table model. They must match the order in getColumns and the
     * Object[] rows from R1_B2B, because rows are added as they are. Column 0 carries the id used
     * to open an invoice.
     */
    static final int COL_SL = 0,
            COL_GSTIN = 1,
            COL_NAME = 2,
            COL_INVNO = 3,
            COL_INVDATE = 4,
            COL_INVVAL = 5,
            COL_POS = 6,
            COL_REV_CHRG = 7,
            COL_APPL = 8,
            COL_INV_TYPE = 9,
            COL_GSTN_OF_ECOM = 10,
            COL_TAX_RATE = 11,
            COL_TAXABLE = 12,
            COL_CESS = 13;

    RootPanelFS root;
    ReportPanel1 rptPanel;

    Card contentPane;
    Card actionPanel;
    Card footerPanel;
    Card summaryPane;

    TablePanel tblPanel;
    JXTable table;
    DefaultTableModel tModel;

    Button btnExport;
    Label L_Period;
    Label L_TotalValue;
    Label L_Taxable;
    Label L_Cgst;
    Label L_Sgst;
    Label L_Igst;
    Label L_Cess;
    Label L_Invoice;

    /**
     * period holds the start and end timestamps at indices 0 and 1. They are read when the label
     * is built and again on every load.
     */
    public GSTR1_B2B(long[] period) {

        this.period = period;

        // initComponents must run first, because setActions attaches listeners to the table,
        // button and search field that it creates.
        initComponents();
        LoadDefault();
    }

    private void LoadDefault() {
        setActions();
        loadAll();
    }

    private void initComponents() {

        root = new RootPanelFS()
                .header("GSTR-1 | B2B")
                .withFooter()
                .withSummary()
                .get();
        root.setCloseAction(this);
        setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();
        summaryPane = root.getSummaryPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search GSTIN", " Search [F3]")
                .setValuePanel("Invoices", "0")
                .get();

        actionPanel = rptPanel.getActionPane();
        L_Invoice = rptPanel.getReportPnl().getL_value();

        btnExport = new Button().text("EXPORT  [CTRL+E]").bordered();

        tblPanel = new TablePanel().setTable("GSTR1_B2B", getColumns()).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();

        tblPanel.getTblStyle().setCellRight(COL_INVVAL);
        tblPanel.getTblStyle().setCellRight(COL_TAX_RATE);
        tblPanel.getTblStyle().setCellRight(COL_TAXABLE);
        tblPanel.getTblStyle().setCellRight(COL_CESS);

        // dTime is set by its field initializer, so it is ready before the constructor body calls
        // this method.
        L_Period = new Label("Period : " + dTime.getStrDate(period[0], "dd-MMM-yyyy") + "  to  "
                + dTime.getStrDate(period[1], "dd-MMM-yyyy"))
                .size16().bold().primary();

        L_TotalValue = new Label("0.00").size16().bold().primary();
        L_Taxable = new Label("0.00").size16().bold().primary();
        L_Cgst = new Label("0.00").size16().bold().primary();
        L_Sgst = new Label("0.00").size16().bold().primary();
        L_Igst = new Label("0.00").size16().bold().primary();
        L_Cess = new Label("0.00").size16().bold().primary();

        Color keyColor = new Color(0x99, 0, 0);
        Color actColor = new Color(0, 0x66, 0x66);

        // ACTION PANE
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 8", "[grow]", "[]")
                .addComponent(L_Period, "growx, aligny center");

        // SUMMARY PANE
        new LayoutBuilder(summaryPane, "insets 4 12 4 12, gap 6, aligny center",
                "[][grow][][grow][][grow][][grow][][grow][][grow]", "[]")
                .addComponent(new Label("INVOICE VALUE :").size14().bold().foreground(keyColor), "")
                .addComponent(L_TotalValue, "growx")
                .addComponent(new Label("TAXABLE :").size14().bold().foreground(keyColor), "")
                .addComponent(L_Taxable, "growx")
                .addComponent(new Label("CGST :").size14().bold().foreground(keyColor), "")
                .addComponent(L_Cgst, "growx")
                .addComponent(new Label("SGST :").size14().bold().foreground(keyColor), "")
                .addComponent(L_Sgst, "growx")
                .addComponent(new Label("IGST :").size14().bold().foreground(keyColor), "")
                .addComponent(L_Igst, "growx")
                .addComponent(new Label("CESS :").size14().bold().foreground(keyColor), "")
                .addComponent(L_Cess, "growx");

        // FOOTER PANE
        new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[][grow][]", "[]")
                .addComponent(new Label("ENTER =").footerLabel().foreground(keyColor), "aligny center")
                .addComponent(new Label("VIEW INVOICE").footerLabel().foreground(actColor), "growx")
                .addComponent(btnExport, "aligny center");

        // CONTENT PANE
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        pack();

    }

    private void setActions() {

        // The button and CTRL+E both lead to exportToXL.
        btnExport.addActionListener(e -> exportToXL());

        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());

        // Typing in the search field filters rows on the GSTIN column only.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), COL_GSTIN);

        // F5 reloads both lists for the same period.
        new WinKeys(this)
                .setKey(KeyEvent.VK_F5, "F5")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        loadAll();
                    }
                });

        new TableKeys(table)
                .setKey(KeyEvent.VK_ENTER, "ENTER")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Nothing happens when no row is selected. getValueAt takes view indices,
                        // so the id still comes from the selected row after sorting or filtering.
                        int row = table.getSelectedRow();
                        if (row < 0) {
                            return;
                        }
                        long id = Long.parseLong(table.getValueAt(row, 0).toString());
                        new WindowOpener(GSTR1_B2B.this).OpenDown(new Entr_Sale(id));
                    }
                });

        new WinKeys(this)
                .setKey(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK, "CTRL_E")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        exportToXL();
                    }
                });

    }

    private void loadAll() {

        // The query runs off the event dispatch thread, which keeps the window responsive. done
        // runs back on that thread, where the table and labels may be changed.
        SwingWorker<Void, Void> loader = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

                R1_B2B b2b = new R1_B2B(period[0], period[1]);
                gstList = b2b.getList();
                System.out.println("gstlist: " + gstList.size());
                posList = b2b.getPosList();
                System.out.println("poslist: " + posList.size());
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    // The table must be filled before checkErr runs, because checkErr reads the
                    // table rows rather than the lists.
                    setTableItem();
                    setSummary();
                    checkErr();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(GSTR1_B2B.this, "Unable to load B2B: " + ex.getMessage());
                }
            }
        };

        loader.execute();
    }

    private void setTableItem() {
        // Clearing first stops a reload from appending duplicate rows.
        tblPanel.getTblStyle().clearRows();
        for (Object[] obj : gstList) {
            tModel.addRow(obj);
        }
    }

    private void setSummary() {

        BigDecimal invoiceValue = BigDecimal.ZERO;
        BigDecimal taxable = BigDecimal.ZERO;
        BigDecimal igst = BigDecimal.ZERO;
        BigDecimal nonIgst = BigDecimal.ZERO;
        BigDecimal cess = BigDecimal.ZERO;

        int invoiceCount = 0;
        BigDecimal TWO = new BigDecimal("2");

        // Entries whose GSTIN fails GSTPos.GSTN_REGEX are skipped. They add nothing to the invoice
        // count or to any amount, while the table shows whatever gstList holds.
        for (GSTPos pos : posList) {

            if (!pos.getGstin().matches(GSTPos.GSTN_REGEX)) {
                continue;
            }

            invoiceCount++;

            invoiceValue = invoiceValue.add(BigDecimal.valueOf(pos.getInvoiceValue()));
            taxable = taxable.add(BigDecimal.valueOf(pos.getItemTotal()));
            cess = cess.add(BigDecimal.valueOf(pos.getCessAmount()));

            // When the interstate flag contains Y, the tax goes to IGST. All other tax is pooled
            // and later split between CGST and SGST.
            if (pos.getIsInterState().contains("Y")) {
                igst = igst.add(BigDecimal.valueOf(pos.getItaxAmount()));
            } else {
                nonIgst = nonIgst.add(BigDecimal.valueOf(pos.getItaxAmount()));
            }
        }

        // The pool is halved to two decimals with half-even rounding. A pool of 100.05 gives
        // 50.025, which rounds to 50.02 for both CGST and SGST, so the halves can sum to less than
        // the pool.
        BigDecimal cgst = nonIgst.divide(TWO, 2, RoundingMode.HALF_EVEN);
        BigDecimal sgst = nonIgst.divide(TWO, 2, RoundingMode.HALF_EVEN);

        // Totals are kept as BigDecimal while summing and are converted to double only here, for
        // display.
        if (L_TotalValue != null) {
            L_TotalValue.setText(Decimals.get2(invoiceValue.doubleValue()));
        }
        if (L_Taxable != null) {
            L_Taxable.setText(Decimals.get2(taxable.doubleValue()));
        }
        if (L_Cgst != null) {
            L_Cgst.setText(Decimals.get2(cgst.doubleValue()));
        }
        if (L_Sgst != null) {
            L_Sgst.setText(Decimals.get2(sgst.doubleValue()));
        }
        if (L_Igst != null) {
            L_Igst.setText(Decimals.get2(igst.doubleValue()));
        }
        if (L_Cess != null) {
            L_Cess.setText(Decimals.get2(cess.doubleValue()));
        }
        if (L_Invoice != null) {
            L_Invoice.setText(String.valueOf(invoiceCount));
        }
    }

    private void checkErr() {

        // The loop covers view rows, so rows hidden by the search filter are not checked. An
        // invalid GSTIN is only printed to the console with its one-based row number, and the
        // table is left unchanged.
        for (int i = 0; i < table.getRowCount(); i++) {

            String gstn = table.getValueAt(i, COL_GSTIN).toString();

            if (!gstn.matches(
                    "^[0-9]{2}[A-Z]{4}[0-9A-Z]{5}[A-Z]{1}[0-9A-Z]{1}[A-Z]{1}[0-9A-Z]{1}$"
            )) {
                System.out.println("Invalid GST No at row " + (i + 1));
            }
        }
    }

    private void exportToXL() {

        // The chooser opens at the file system's home directory.
        DirectoryChooser dc = new DirectoryChooser(FileSystemView.getFileSystemView().getHomeDirectory());

        int retValue = dc.showSaveDialog(null);

        // Cancelling the dialog exports nothing.
        if (retValue == JFileChooser.APPROVE_OPTION) {

            String[] header = new String[]{
                "GSTIN OF RECIPIENT", "RECEIVER NAME", "INV. NO.",
                "INV. DATE", "INV. VALUE", "PLACE OF SUPPLY",
                "REV. CHARGE", "APPL. %", "INVOICE TYPE",
                "E-COM GSTIN", "TAX RATE", "TAXABLE VALUE",
                "CESS AMOUNT"
            };

            // Lists every model column except SL, in the same order as the header labels. The two
            // arrays must stay equal in length and order.
            int[] columns = new int[]{
                COL_GSTIN, COL_NAME, COL_INVNO,
                COL_INVDATE, COL_INVVAL, COL_POS,
                COL_REV_CHRG, COL_APPL, COL_INV_TYPE,
                COL_GSTN_OF_ECOM, COL_TAX_RATE, COL_TAXABLE,
                COL_CESS
            };

            Table_To_Excel toEx = new Table_To_Excel()
                    .setColumnNames(header)
                    .setColumns(columns)
                    .setFileName(dc.getSelectedFile() + "/GSTR1_B2B_GST_Report")
                    .setTable(table);

            toEx.export();
        }
    }

    /**
     * Column definitions in model order. Their count must equal the fourteen COL_ constants,
     * because rows from R1_B2B are added without remapping.
     */
    private ArrayList<TableColumnCtrl> getColumns() {

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        int id = 0;
        cols.add(new TableColumnCtrl(id++, "SL", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(id++, "GSTIN OF RECIPIENT", "Y", false, 150, -1, -1));
        cols.add(new TableColumnCtrl(id++, "RECEIVER NAME", "Y", false, 250, 250, -1));

        cols.add(new TableColumnCtrl(id++, "INV. NO.", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(id++, "INV. DATE", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(id++, "INV. VALUE", "Y", false, 100, 100, 100));

        cols.add(new TableColumnCtrl(id++, "PLACE OF SUPPLY", "Y", false, 140, 140, -1));
        cols.add(new TableColumnCtrl(id++, "REV. CHARGE", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(id++, "APPL. %", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(id++, "INVOICE TYPE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(id++, "E-COM GSTIN", "Y", false, 150, 150, -1));

        cols.add(new TableColumnCtrl(id++, "TAX RATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(id++, "TAXABLE VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(id++, "CESS AMOUNT", "Y", false, 100, 100, 100));

        return cols;

    }

    DateTimes dTime = new DateTimes();

    long[] period;
    /**
     * Each load replaces both lists from the background thread. They are read only after the
     * worker finishes, in done.
     */
    List<Object[]> gstList = new ArrayList<>();
    List<GSTPos> posList = new ArrayList<>();

}
