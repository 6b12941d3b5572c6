/*
 * Shows the GSTR-3B section 3.1 report on outward and inward supplies for one date range, inside
 * an internal frame. The constructor stores the period, builds the panels and then wires the keys
 * and starts a load. Each load asks R3_OutAndIn for rows as string arrays on a SwingWorker
 * background thread. On the event thread it fills the shared table model and copies the last row's
 * amounts into the summary labels. The same model and COL_ constants are used by search filtering,
 * the summary and Excel export; F5 reloads and CTRL+E or the button exports.
 */
package px.peasx.gst.ui.gstr3b;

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

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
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

import px.peasx.gst.gen2.gstr3b.R3_OutAndIn;

import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeys;
import uiAction.win.WinKeysAction;

public class GSTR3B_OutAndIn extends JInternalFrame {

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
    Label L_Period, L_Rows, L_Taxable, L_Igst, L_Cgst, L_Sgst, L_Cess;

    /**
     * Model column indexes, shared by the column setup, cell alignment, the nature search filter,
     * the summary and the export column map, so changing one order means changing all of them
     * together.
     */
    static final int COL_SL = 0;
    static final int COL_NATURE = 1;
    static final int COL_TAXABLE = 2;
    static final int COL_IGST = 3;
    static final int COL_CGST = 4;
    static final int COL_SGST = 5;
    static final int COL_CESS = 6;

    public GSTR3B_OutAndIn(long[] period) {
        // period must be set before initComponents because the period label reads period[0] as
        // start and period[1] as end, so the array needs at least two entries.
        this.period = period;
        initComponents();
        // Actions are wired after initComponents because they use btnExport, table and the search
        // field, which are created there.
        LoadDefault();
    }

    private void LoadDefault() {
        setActions();
        loadAll();
    }

    private void initComponents() {
        root = new RootPanelFS().header("GSTR-3B | 3.1 Outward and Inward Supplies").withFooter().withSummary().get();
        root.setCloseAction(this);

        setContentPane(root);
        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();
        summaryPane = root.getSummaryPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search Nature", " Search [F3]")
                .setValuePanel("Rows", "0")
                .get();
        actionPanel = rptPanel.getActionPane();
        // L_Rows is the value label of the report panel, seeded with "0" and later overwritten by
        // setSummary.
        L_Rows = rptPanel.getReportPnl().getL_value();

        btnExport = new Button().text("EXPORT  [CTRL+E]").bordered();

        tblPanel = new TablePanel().setTable("GSTR3B_3_1", getColumns()).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();

        // The five amount columns are right-aligned; SL and nature keep the default alignment.
        tblPanel.getTblStyle().setCellRight(COL_TAXABLE);
        tblPanel.getTblStyle().setCellRight(COL_IGST);
        tblPanel.getTblStyle().setCellRight(COL_CGST);
        tblPanel.getTblStyle().setCellRight(COL_SGST);
        tblPanel.getTblStyle().setCellRight(COL_CESS);

        // Both ends of the period are formatted with the same dd-MMM-yyyy pattern through dTime,
        // which already exists here because field initializers run before the constructor body.
        L_Period = new Label("Period : " + dTime.getStrDate(period[0], "dd-MMM-yyyy") + "  to  "
                + dTime.getStrDate(period[1], "dd-MMM-yyyy")).actionLabel().primary();

        L_Taxable = new Label("0.00").summaryLabel().primary();
        L_Igst = new Label("0.00").summaryLabel().primary();
        L_Cgst = new Label("0.00").summaryLabel().primary();
        L_Sgst = new Label("0.00").summaryLabel().primary();
        L_Cess = new Label("0.00").summaryLabel().primary();

        Color keyColor = new Color(0x99, 0x00, 0x00);

        /* ACTION PANE: single period row */
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 8", "[grow]", "[]")
                .addComponent(L_Period, "growx, aligny center");

        /* SUMMARY PANE */
        new LayoutBuilder(summaryPane, "insets 0 12 0 12, gap 6, aligny center",
                "[][grow][][grow][][grow][][grow][][grow]", "[]")
                .addComponent(new Label("TAXABLE :").summaryLabel().foreground(keyColor), "")
                .addComponent(L_Taxable, "growx")
                .addComponent(new Label("IGST :").summaryLabel().foreground(keyColor), "")
                .addComponent(L_Igst, "growx")
                .addComponent(new Label("CGST :").summaryLabel().foreground(keyColor), "")
                .addComponent(L_Cgst, "growx")
                .addComponent(new Label("SGST :").summaryLabel().foreground(keyColor), "")
                .addComponent(L_Sgst, "growx")
                .addComponent(new Label("CESS :").summaryLabel().foreground(keyColor), "")
                .addComponent(L_Cess, "growx");

        /* FOOTER PANE */
        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 10 5", "[grow][]", "[]")
                .addComponent(new Label("CTRL + E =").footerLabel().foreground(keyColor), "aligny center")
                .addComponent(btnExport, "aligny center");

        /* CONTENT PANE */
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        pack();
    }

    private void setActions() {
        btnExport.addActionListener(e -> exportToXL());

        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());

        // Typing in the search field filters the table on the nature column only.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), COL_NATURE);

        new WinKeys(this).setKey(KeyEvent.VK_F5, "F5").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                loadAll();
            }
        });

        // CTRL+E runs the same export as the button, so both paths share one save dialog and file
        // name.
        new WinKeys(this).setKey(KeyEvent.VK_E, KeyEvent.CTRL_DOWN_MASK, "CTRL_E").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exportToXL();
            }
        });
    }

    private void loadAll() {
        SwingWorker<List<String[]>, Void> loader = new SwingWorker<List<String[]>, Void>() {
            @Override
            protected List<String[]> doInBackground() throws Exception {
                // Runs off the event thread, so it only builds rows and touches no Swing
                // component; filling the table waits for done().
                return new R3_OutAndIn(period[0], period[1]).csvRows();
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows any failure from doInBackground wrapped in an
                    // ExecutionException, and an error while filling the table also lands in the
                    // catch, so either case shows one message dialog instead of a partial update.
                    setTableItem(get());
                    setSummary();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(GSTR3B_OutAndIn.this,
                            "Unable to load 3.1: " + ex.getMessage());
                }
            }
        };
        loader.execute();
    }

    private void setTableItem(List<String[]> list) {
        // Existing rows are cleared before the new list is appended in order, so that an F5 reload
        // is meant to replace the table rather than add to it; each array's positions map onto the
        // COL_ constants.
        tblPanel.getTblStyle().clearRows();
        for (String[] row : list) {
            tModel.addRow(row);
        }
    }

    private void setSummary() {
        int rows = tModel.getRowCount();
        // The summary takes the last model row as the totals row; with 7 rows, last is 6 and the
        // five amounts come from row 6. It reads the model, not the filtered view, so a search
        // does not change the totals. With no rows the amount labels keep their earlier text,
        // initially 0.00, while the row count shows 0.
        if (rows > 0) {
            int last = rows - 1;
            L_Taxable.setText(String.valueOf(tModel.getValueAt(last, COL_TAXABLE)));
            L_Igst.setText(String.valueOf(tModel.getValueAt(last, COL_IGST)));
            L_Cgst.setText(String.valueOf(tModel.getValueAt(last, COL_CGST)));
            L_Sgst.setText(String.valueOf(tModel.getValueAt(last, COL_SGST)));
            L_Cess.setText(String.valueOf(tModel.getValueAt(last, COL_CESS)));
        }
        L_Rows.setText(String.valueOf(rows));
    }

    private void exportToXL() {
        DirectoryChooser dc = new DirectoryChooser(FileSystemView.getFileSystemView().getHomeDirectory());
        // Only an approved choice exports; cancelling the dialog does nothing.
        int retValue = dc.showSaveDialog(null);
        if (retValue == JFileChooser.APPROVE_OPTION) {
            // header and columns pair up by position, so the header text at each index labels the
            // model column at the same index.
            String[] header = new String[]{"SL", "NATURE OF SUPPLIES", "TAXABLE VALUE", "IGST", "CGST", "SGST", "CESS"};
            int[] columns = new int[]{COL_SL, COL_NATURE, COL_TAXABLE, COL_IGST, COL_CGST, COL_SGST, COL_CESS};
            Table_To_Excel toEx = new Table_To_Excel()
                    .setColumnNames(header)
                    .setColumns(columns)
                    .setFileName(dc.getSelectedFile() + "/GSTR3B_3_1_GST_Report")
                    .setTable(table);
            toEx.export();
        }
    }

    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        // Each entry's index and title match a COL_ constant and the export header text; only the
        // nature column gets 400 with -1 in the last two width arguments.
        cols.add(new TableColumnCtrl(COL_SL, "SL", "Y", false, 60, 60, 60));
        cols.add(new TableColumnCtrl(COL_NATURE, "NATURE OF SUPPLIES", "Y", false, 400, -1, -1));
        cols.add(new TableColumnCtrl(COL_TAXABLE, "TAXABLE VALUE", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(COL_IGST, "IGST", "Y", false, 110, 110, 110));
        cols.add(new TableColumnCtrl(COL_CGST, "CGST", "Y", false, 110, 110, 110));
        cols.add(new TableColumnCtrl(COL_SGST, "SGST", "Y", false, 110, 110, 110));
        cols.add(new TableColumnCtrl(COL_CESS, "CESS", "Y", false, 110, 110, 110));
        return cols;
    }

    DateTimes dTime = new DateTimes();
    final long[] period;
}
