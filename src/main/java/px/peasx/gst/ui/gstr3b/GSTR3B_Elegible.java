/*
 * Shows the Eligible ITC section of GSTR-3B for a fixed time range. R3_ITC supplies the rows in a
 * background worker, they fill a six-column table, and the NET summary labels and row count are
 * then read back from that table. The period is stored before the UI is built because the header
 * label formats both of its ends. Typing in the search field filters rows by the NATURE column, F5
 * reloads the data, and CTRL+E or the export button writes the table to an Excel file in a chosen
 * folder.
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

import px.peasx.gst.gen2.gstr3b.R3_ITC;

import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeys;
import uiAction.win.WinKeysAction;

public class GSTR3B_Elegible extends JInternalFrame {

    /**
     * period holds the start and end in epoch milliseconds at indexes 0 and 1; it must be assigned
     * before initComponents reads it, and LoadDefault then wires actions onto the finished
     * components before the first load.
     */
    public GSTR3B_Elegible(long[] period) {
        this.period = period;
        initComponents();
        LoadDefault();
    }

    private void LoadDefault() {
        setActions();
        loadAll();
    }

    private void initComponents() {
        root = new RootPanelFS().header("GSTR-3B | 4. Eligible ITC").withFooter().withSummary().get();
        root.setCloseAction(this);

        setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();
        summaryPane = root.getSummaryPane();

        // Top Action Bar
        rptPanel = new ReportPanel1()
                .setSearchPanel("Search Nature", " Search [F3]")
                .setValuePanel("Rows", "0")
                .get();
        // The report panel owns the search field and the Rows value label, and setSummary later
        // updates that label.
        actionPanel = rptPanel.getActionPane();
        L_Rows = rptPanel.getReportPnl().getL_value();

        //Footer
        btnExport = new Button().text("EXPORT  [CTRL+E]").bordered();

        // Content Panel
        tblPanel = new TablePanel().setTable("GSTR3B_4", getColumns()).get();
        // The table and its model come from TablePanel, whose columns follow the COL_* indexes
        // defined in getColumns.
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();

        //Table Style
        tblPanel.getTblStyle().setCellRight(COL_IGST);
        tblPanel.getTblStyle().setCellRight(COL_CGST);
        tblPanel.getTblStyle().setCellRight(COL_SGST);
        tblPanel.getTblStyle().setCellRight(COL_CESS);

        // Period and summary labels
        L_Period = new Label("Period : " + dTime.getStrDate(period[0], "dd-MMM-yyyy") + "  to  " + dTime.getStrDate(period[1], "dd-MMM-yyyy")).actionLabel().primary();
        // The NET labels start at 0.00 and keep their last values when a load finds no row marked
        // C.
        L_Igst = new Label("0.00").summaryLabel().primary();
        L_Cgst = new Label("0.00").summaryLabel().primary();
        L_Sgst = new Label("0.00").summaryLabel().primary();
        L_Cess = new Label("0.00").summaryLabel().primary();
        Color keyColor = new Color(153, 0, 0);

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 8", "[grow]", "[]")
                .addComponent(L_Period, "growx, aligny center");

        new LayoutBuilder(summaryPane, "insets 0 12 0 12, gap 6, aligny center",
                "[][grow][][grow][][grow][][grow]", "[]")
                .addComponent(new Label("NET IGST :").summaryLabel().foreground(keyColor), "")
                .addComponent(L_Igst, "growx")
                .addComponent(new Label("NET CGST :").summaryLabel().foreground(keyColor), "")
                .addComponent(L_Cgst, "growx")
                .addComponent(new Label("NET SGST :").summaryLabel().foreground(keyColor), "")
                .addComponent(L_Sgst, "growx")
                .addComponent(new Label("NET CESS :").summaryLabel().foreground(keyColor), "")
                .addComponent(L_Cess, "growx");

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 10 5", "[grow][]", "[]")
                .addComponent(new Label("CTRL + E =").footerLabel().foreground(keyColor), "aligny center")
                .addComponent(btnExport, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        pack();
    }

    private void setActions() {
        btnExport.addActionListener(e -> exportToXL());
        // Window Keys Action
        WinKeysAction wKey = new WinKeysAction(this);
        // Registers the table and the search field as focus targets; the filter set up next
        // matches typed search text against the NATURE column.
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());

        // Search Filter
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), COL_NATURE);

        // F5 reruns loadAll, which replaces the rows and recomputes the summary.
        new WinKeys(this).setKey(KeyEvent.VK_F5, "F5")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        loadAll();
                    }
                });

        new WinKeys(this).setKey(KeyEvent.VK_E, KeyEvent.CTRL_DOWN_MASK, "CTRL_E")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        exportToXL();
                    }
                });
    }

    /**
     * Fetches rows off the event thread; done runs on the event thread, where get() returns the
     * rows or rethrows a failure from csvRows, and that failure is shown in a dialog before
     * setTableItem runs, so the old rows stay.
     */
    private void loadAll() {
        SwingWorker<List<String[]>, Void> loader = new SwingWorker<>() {
            @Override
            protected List<String[]> doInBackground() throws Exception {
                return new R3_ITC(period[0], period[1]).csvRows();
            }

            @Override
            protected void done() {
                try {
                    setTableItem(get());
                    setSummary();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(GSTR3B_Elegible.this, "Unable to load 4: " + ex.getMessage());
                }
            }
        };
        loader.execute();
    }

    /**
     * Clears before adding so a reload replaces rows instead of appending; each array becomes one
     * row, so its entries must follow the COL_* order.
     */
    private void setTableItem(List<String[]> list) {
        tblPanel.getTblStyle().clearRows();
        for (String[] row : list) {
            tModel.addRow(row);
        }
    }

    /**
     * Copies the four amounts from the first row whose TABLE cell is "C" into the NET labels, then
     * shows the model's row count, which counts rows hidden by the search filter too.
     */
    private void setSummary() {
        for (int i = 0; i < tModel.getRowCount(); i++) {
            if (!"C".equals(String.valueOf(tModel.getValueAt(i, COL_TABLE)))) {
                continue;
            }
            L_Igst.setText(String.valueOf(tModel.getValueAt(i, COL_IGST)));
            L_Cgst.setText(String.valueOf(tModel.getValueAt(i, COL_CGST)));
            L_Sgst.setText(String.valueOf(tModel.getValueAt(i, COL_SGST)));
            L_Cess.setText(String.valueOf(tModel.getValueAt(i, COL_CESS)));
            break;
        }
        L_Rows.setText(String.valueOf(tModel.getRowCount()));
    }

    /**
     * Asks for a folder and, on approval, exports the listed columns under the parallel header
     * names to a file named GSTR3B_4_ITC_GST_Report in that folder; a cancelled dialog does
     * nothing.
     */
    private void exportToXL() {
        DirectoryChooser dc = new DirectoryChooser(FileSystemView.getFileSystemView().getHomeDirectory());
        int retValue = dc.showSaveDialog(null);
        if (retValue == JFileChooser.APPROVE_OPTION) {
            String[] header = {"TABLE", "NATURE", "IGST", "CGST", "SGST", "CESS"};
            int[] columns = {COL_TABLE, COL_NATURE, COL_IGST, COL_CGST, COL_SGST, COL_CESS};
            Table_To_Excel toEx = new Table_To_Excel()
                    .setColumnNames(header)
                    .setColumns(columns)
                    .setFileName(dc.getSelectedFile() + "/GSTR3B_4_ITC_GST_Report")
                    .setTable(table);
            toEx.export();
        }
    }

    /**
     * Defines the six columns at the COL_* indexes; TABLE passes 60 for all three sizes, NATURE
     * passes 400 with -1 for the other two, and the four amount columns share CW = 110.
     */
    private ArrayList<TableColumnCtrl> getColumns() {
        final int CW = 110;
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(COL_TABLE, "TABLE", "Y", false, 60, 60, 60));
        cols.add(new TableColumnCtrl(COL_NATURE, "NATURE", "Y", false, 400, -1, -1));
        cols.add(new TableColumnCtrl(COL_IGST, "IGST", "Y", false, CW, CW, CW));
        cols.add(new TableColumnCtrl(COL_CGST, "CGST", "Y", false, CW, CW, CW));
        cols.add(new TableColumnCtrl(COL_SGST, "SGST", "Y", false, CW, CW, CW));
        cols.add(new TableColumnCtrl(COL_CESS, "CESS", "Y", false, CW, CW, CW));
        return cols;
    }

    /**
     * Model column indexes shared by the column setup, right alignment, search filter, summary and
     * export; rows from csvRows are read in this order.
     */
    static final int COL_TABLE = 0;
    static final int COL_NATURE = 1;
    static final int COL_IGST = 2;
    static final int COL_CGST = 3;
    static final int COL_SGST = 4;
    static final int COL_CESS = 5;

    // Date formatting
    DateTimes dTime = new DateTimes();

    // Global Constants
    final long[] period;

    // Root Panel
    RootPanelFS root;

    // Report Panel
    ReportPanel1 rptPanel;

    // Content Panel
    Card contentPane;
    Card actionPanel;
    Card footerPanel;
    Card summaryPane;
    TablePanel tblPanel;
    JXTable table;
    DefaultTableModel tModel;

    // Footer and summary items
    Button btnExport;
    Label L_Period;
    Label L_Rows;
    Label L_Igst, L_Cgst, L_Sgst, L_Cess;
}
