/*
 * Shows the B2CS part of a GSTR-1 return for one date range in an internal frame, with a table, a
 * strip of totals, search and Excel export. The constructor builds the layout, wires the keys and
 * the button, then starts a background load through R1_B2CS. The load fills gstList with table
 * rows and posList with GSTPos records. Then done(), on the event thread, refreshes the table from
 * gstList and works out taxable, CGST, SGST, IGST and cess totals from posList. Tax here is worked
 * out from each record's rate and taxable value, not read as a stored amount.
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

import px.peasx.gst.gen.gstr1.R1_B2CS;
import px.peasx.gst.model.GSTPos;

import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeys;
import uiAction.win.WinKeysAction;

public class GSTR1_B2CS extends JInternalFrame {

    /**
     * Index 0 of period is the start and index 1 the end of the range. The array must be set
     * before initComponents, which formats both dates into the period label.
     */
    public GSTR1_B2CS(long[] period) {
        this.period = period;
        initComponents();
        LoadDefault();
    }

    private void LoadDefault() {
        setActions();
        loadAll();
    }

    private void initComponents() {
        root = new RootPanelFS().header("GSTR-1 | B2CS").withFooter().withSummary().get();
        root.setCloseAction(this); 
        setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();
        summaryPane = root.getSummaryPane();
        
        rptPanel = new ReportPanel1()
        .setSearchPanel("Search Place of Supply", " Search [F3]")
        .setValuePanel("Groups", "0")
        .get();
        
        actionPanel = rptPanel.getActionPane();
        // L_Invoice holds the value of the report panel's "Groups" counter, which setSummary sets
        // to the size of posList.
        L_Invoice = rptPanel.getReportPnl().getL_value();

        btnExport = new Button().text("EXPORT  [CTRL+E]").bordered();

        tblPanel = new TablePanel().setTable("GSTR1_B2CS", getColumns()).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        // Right-aligns the numeric columns by model index, and these indices must agree with
        // getColumns.
        tblPanel.getTblStyle().setCellRight(COL_TAX_RATE);
        tblPanel.getTblStyle().setCellRight(COL_TAXABLE);
        tblPanel.getTblStyle().setCellRight(COL_CESS);

        L_Period = new Label("Period : " + dTime.getStrDate(period[0], "dd-MMM-yyyy") + "  to  " + dTime.getStrDate(period[1], "dd-MMM-yyyy")).size16().bold().primary();
        L_Taxable = new Label("0.00").size16().bold().primary();
        L_Cgst = new Label("0.00").size16().bold().primary();
        L_Sgst = new Label("0.00").size16().bold().primary();
        L_Igst = new Label("0.00").size16().bold().primary();
        L_Cess = new Label("0.00").size16().bold().primary();

        Color keyColor = new Color(153, 0, 0);
        Color actColor = new Color(0, 102, 102);

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 8", "[grow]", "[]")
                .addComponent(L_Period, "growx, aligny center");

        // Ten column specs hold five caption/value pairs. This strip shows no invoice-value total.
        new LayoutBuilder(summaryPane, "insets 4 12 4 12, gap 6, aligny center",
                "[][grow][][grow][][grow][][grow][][grow]", "[]")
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

        new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[grow][]", "[]")
                .addComponent(new Label("F5 = RELOAD     CTRL+E = EXPORT").footerLabel().foreground(actColor), "aligny center")
                .addComponent(btnExport, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        pack();
    }

    private void setActions() {
        btnExport.addActionListener((e) -> {
            exportToXL();
        });

        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());

        // Key presses in the search field filter rows on the place-of-supply column. The totals
        // keep counting every loaded record.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), COL_POS);

        // F5 reruns the whole load for the fixed period, replacing both lists.
        new WinKeys(this).setKey(KeyEvent.VK_F5, "F5").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                loadAll();
            }
        });

        new WinKeys(this).setKey(KeyEvent.VK_E, KeyEvent.CTRL_DOWN_MASK, "CTRL_E").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exportToXL();
            }
        });
    }

    private void loadAll() {
        // R1_B2CS runs on a worker thread, and the list fields it fills are read only in done on
        // the event thread.
        SwingWorker<Void, Void> loader = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                R1_B2CS b2cs = new R1_B2CS(period[0], period[1]);
                gstList = b2cs.getList();
                posList = b2cs.getPosList();
                return null;
            }

            @Override
            protected void done() {
                // get() rethrows any failure from the background step, so on error the table and
                // totals stay unchanged and only a message dialog appears.
                try {
                    get();
                    setTableItem();
                    setSummary();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(GSTR1_B2CS.this, "Unable to load B2CS: " + ex.getMessage());
                }
            }
        };
        loader.execute();
    }

    private void setTableItem() {
        // Clearing first makes a reload replace the rows, and each row array must follow the
        // column order of getColumns.
        tblPanel.getTblStyle().clearRows();
        for (Object[] obj : gstList) {
            tModel.addRow(obj);
        }
    }

    /**
     * Totals are summed as BigDecimal from posList, so rows hidden by the search filter still
     * count. The sums are shown with two decimals through Decimals.get2.
     */
    private void setSummary() {
        BigDecimal taxable = BigDecimal.ZERO;
        BigDecimal igst = BigDecimal.ZERO;
        BigDecimal nonIgst = BigDecimal.ZERO;
        BigDecimal cess = BigDecimal.ZERO;
        final BigDecimal HUNDRED = new BigDecimal("100");
        final BigDecimal TWO = new BigDecimal("2");

        for (GSTPos pos : posList) {
            double taxableVal = pos.getItemTotal();
            taxable = taxable.add(BigDecimal.valueOf(taxableVal));
            cess = cess.add(BigDecimal.valueOf(pos.getCessAmount()));
            // Tax for each record is taxable value times rate divided by 100, rounded half-even to
            // two places before it is added. For example, 1234.55 at rate 18 gives 222.219, which
            // rounds to 222.22.
            BigDecimal tax = BigDecimal.valueOf(taxableVal).multiply(BigDecimal.valueOf(pos.getItaxRate())).divide(HUNDRED, 2, RoundingMode.HALF_EVEN);
            // A record whose interstate flag contains "Y" adds its tax to IGST. Any other record
            // adds it to the intra-state pool split below.
            if (pos.getIsInterState().contains("Y")) {
                igst = igst.add(tax);
            } else {
                nonIgst = nonIgst.add(tax);
            }
        }

        // The intra-state pool is halved for each of CGST and SGST, rounded half-even. For
        // example, 10.05 gives 5.02 for each, so together they can fall 0.01 short of the pool.
        BigDecimal cgst = nonIgst.divide(TWO, 2, RoundingMode.HALF_EVEN);
        BigDecimal sgst = nonIgst.divide(TWO, 2, RoundingMode.HALF_EVEN);

        L_Taxable.setText(Decimals.get2(taxable.doubleValue()));
        L_Cgst.setText(Decimals.get2(cgst.doubleValue()));
        L_Sgst.setText(Decimals.get2(sgst.doubleValue()));
        L_Igst.setText(Decimals.get2(igst.doubleValue()));
        L_Cess.setText(Decimals.get2(cess.doubleValue()));
        // The counter shows how many GSTPos records were summed, not how many rows the table
        // shows.
        L_Invoice.setText(String.valueOf(posList.size()));
    }

    private void exportToXL() {
        // Export only runs when the user approves a directory in this chooser, which opens at the
        // home directory.
        DirectoryChooser dc = new DirectoryChooser(FileSystemView.getFileSystemView().getHomeDirectory());
        int retValue = dc.showSaveDialog(null);

        if (retValue == JFileChooser.APPROVE_OPTION) {
            // Captions and model indices are parallel arrays and must stay aligned position by
            // position. The SL column is left out of the export.
            String[] header = {"INVOICE TYPE", "PLACE OF SUPPLY", "TAX RATE", "APPL %", "TAXABLE VALUE", "CESS AMOUNT", "E-COM GSTIN"};
            int[] columns = {COL_INV_TYPE, COL_POS, COL_TAX_RATE, COL_APPL, COL_TAXABLE, COL_CESS, COL_GSTN_OF_ECOM};

            // The output name is the chosen directory plus a fixed base name, so a later export to
            // the same directory reuses that name.
            Table_To_Excel toEx = new Table_To_Excel()
                    .setColumnNames(header).setColumns(columns)
                    .setFileName(dc.getSelectedFile() + "/GSTR1_B2CS_GST_Report")
                    .setTable(table);
            toEx.export();
        }
    }

    /**
     * Builds the column definitions in model order, with each index matching its position in the
     * list. SL gets zero widths and differs in its flags from every other column.
     */
    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(COL_SL, "SL", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(COL_INV_TYPE, "INVOICE TYPE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COL_POS, "PLACE OF SUPPLY", "Y", false, 140, 140, -1));
        cols.add(new TableColumnCtrl(COL_TAX_RATE, "TAX RATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_APPL, "APPL %", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COL_TAXABLE, "TAXABLE VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_CESS, "CESS AMOUNT", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_GSTN_OF_ECOM, "E-COM GSTIN", "Y", false, 150, 150, 150));
        return cols;
    }

    DateTimes dTime = new DateTimes();
    long[] period;
    /**
     * Both lists start empty, so setSummary would show zeros before any load, and each load
     * replaces them.
     */
    List<Object[]> gstList = new ArrayList<>();
    List<GSTPos> posList = new ArrayList<>();

    /**
     * Model column indices shared by getColumns, the right-alignment calls, the search filter and
     * the export mapping.
     */
    static final int COL_SL = 0;
    static final int COL_INV_TYPE = 1;
    static final int COL_POS = 2;
    static final int COL_TAX_RATE = 3;
    static final int COL_APPL = 4;
    static final int COL_TAXABLE = 5;
    static final int COL_CESS = 6;
    static final int COL_GSTN_OF_ECOM = 7;

    RootPanelFS root;
    ReportPanel1 rptPanel;
    Card contentPane, actionPanel, footerPanel, summaryPane;
    TablePanel tblPanel;
    JXTable table;
    DefaultTableModel tModel;
    Button btnExport;
    Label L_Period, L_Taxable, L_Cgst, L_Sgst, L_Igst, L_Cess, L_Invoice;
}
