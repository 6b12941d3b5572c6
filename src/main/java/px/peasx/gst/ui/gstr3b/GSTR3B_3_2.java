/*
 * Shows the GSTR-3B section 3.2 inter-state supply rows for a fixed period in an internal frame,
 * with a search box, a summary strip and an Excel export. The constructor stores the period,
 * builds the layout and then binds the actions and starts the first load. Loading runs
 * R3_3_2.csvRows on a SwingWorker background thread, and done() puts the string rows into the
 * table model on the event thread. setSummary then totals the taxable value by supply type and the
 * integrated tax over all rows. Column positions are shared through the COL_ constants by the
 * column definitions, the alignment, the search filter, the summary and the export.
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

import px.peasx.gst.gen2.gstr3b.R3_3_2;

import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeys;
import uiAction.win.WinKeysAction;

public class GSTR3B_3_2 extends JInternalFrame {

    /**
     * Model column indices; getColumns, the right alignment, the search filter, setSummary and
     * exportToXL all depend on this order.
     */
    static final int COL_POS = 0;
    static final int COL_TYPE = 1;
    static final int COL_TAXABLE = 2;
    static final int COL_TAX = 3;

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
    Label L_Rows;
    Label L_Ur;
    Label L_Comp;
    Label L_Uin;
    Label L_Tax;

    /**
     * period[0] is the start and period[1] the end, both in milliseconds. period is assigned
     * before initComponents because the period label reads it there. The array needs at least two
     * elements.
     */
    public GSTR3B_3_2(long[] period) {
        this.period = period;
        initComponents();
        LoadDefault();
    }

    private void LoadDefault() {
        setActions();
        loadAll();
    }

    /**
     * Builds the whole component tree but binds no behaviour. The labels created here are the
     * fields that setSummary later writes to.
     */
    private void initComponents() {
        root = new RootPanelFS()
                .header("GSTR-3B | 3.2 Inter-State Supplies")
                .withFooter()
                .withSummary()
                .get();
        // Ties the root panel's close control to this frame.
        root.setCloseAction(this);
        setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();
        summaryPane = root.getSummaryPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search Place of Supply", " Search [F3]")
                .setValuePanel("Rows", "0")
                .get();
        actionPanel = rptPanel.getActionPane();
        L_Rows = rptPanel.getReportPnl().getL_value();
        btnExport = new Button().text("EXPORT  [CTRL+E]").bordered();

        tblPanel = new TablePanel()
                .setTable("GSTR3B_3_2", getColumns())
                .get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblPanel.getTblStyle().setCellRight(COL_TAXABLE);
        tblPanel.getTblStyle().setCellRight(COL_TAX);

        L_Period = new Label("Period : "
                + dTime.getStrDate(period[0], "dd-MMM-yyyy") + "  to  "
                + dTime.getStrDate(period[1], "dd-MMM-yyyy"))
                .actionLabel()
                .primary();
        L_Ur = new Label("0.00").summaryLabel().primary();
        L_Comp = new Label("0.00").summaryLabel().primary();
        L_Uin = new Label("0.00").summaryLabel().primary();
        L_Tax = new Label("0.00").summaryLabel().primary();

        Color keyColor = new Color(153, 0, 0);

        // action panel single line
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 8", "[grow]", "[]")
                .addComponent(L_Period, "growx, aligny center");

        // summary pane single line
        new LayoutBuilder(summaryPane,
                "insets 0 12 0 12, gap 6, aligny center",
                "[][grow][][grow][][grow][][grow]",
                "[]")
                        .addComponent(new Label("UNREGISTERED :").summaryLabel().foreground(keyColor), "")
                        .addComponent(L_Ur, "growx")
                        .addComponent(new Label("COMPOSITION :").summaryLabel().foreground(keyColor), "")
                        .addComponent(L_Comp, "growx")
                        .addComponent(new Label("UIN HOLDERS :").summaryLabel().foreground(keyColor), "")
                        .addComponent(L_Uin, "growx")
                        .addComponent(new Label("INTEGRATED TAX :").summaryLabel().foreground(keyColor), "")
                        .addComponent(L_Tax, "growx");

        // footer
        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 10 5", "[grow][]", "[]")
                .addComponent(new Label("CTRL + E =").footerLabel().foreground(keyColor), "aligny center")
                .addComponent(btnExport, "aligny center");

        // main content
        new LayoutBuilder(contentPane, "insets 0, flowy",
                "[grow]",
                "[][grow]")
                        .addComponent(rptPanel, "growx")
                        .addComponent(tblPanel, "grow, push");

        pack();
    }

    /**
     * Binds actions to components that initComponents created, so it must run after it. The button
     * and Ctrl+E both lead to exportToXL.
     */
    private void setActions() {
        btnExport.addActionListener(e -> exportToXL());
        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());

        // Key presses in the search field filter rows on the place-of-supply column only.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), COL_POS);

        new WinKeys(this)
                .setKey(KeyEvent.VK_F5, "F5")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        loadAll();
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

    /**
     * Each call, on start-up or on F5, starts a new worker. The report query stays off the event
     * thread, while table and label updates happen in done(), which Swing runs on the event
     * thread.
     */
    private void loadAll() {
        SwingWorker<List<String[]>, Void> loader = new SwingWorker<List<String[]>, Void>() {
            @Override
            protected List<String[]> doInBackground() throws Exception {
                return new R3_3_2(period[0], period[1]).csvRows();
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows a failure from doInBackground wrapped in an
                    // ExecutionException, so a failed query reaches the catch below and leaves the
                    // table unchanged.
                    setTableItem(get());
                    setSummary();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(
                            GSTR3B_3_2.this,
                            "Unable to load 3.2: " + ex.getMessage());
                }
            }
        };
        loader.execute();
    }

    /**
     * Clears before adding, so a reload replaces the rows rather than appending to them.
     */
    private void setTableItem(List<String[]> list) {
        tblPanel.getTblStyle().clearRows();
        for (String[] row : list) {
            tModel.addRow(row);
        }
    }

    /**
     * Reads back from the model rather than from the loaded list, so the totals and the row count
     * match what setTableItem wrote. Example: rows (UR, 100, 18) and (COMP, 50, 9) give UR 100,
     * COMP 50, UIN 0 and integrated tax 27, each shown through Decimals.get2.
     */
    private void setSummary() {
        BigDecimal ur = BigDecimal.ZERO;
        BigDecimal comp = BigDecimal.ZERO;
        BigDecimal uin = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;

        for (int i = 0; i < tModel.getRowCount(); i++) {
            String type = String.valueOf(tModel.getValueAt(i, COL_TYPE));
            BigDecimal tv = num(tModel.getValueAt(i, COL_TAXABLE));
            tax = tax.add(num(tModel.getValueAt(i, COL_TAX)));
            // A type other than UR, COMP or UIN adds to the tax total but to none of the taxable
            // totals.
            switch (type) {
                case "UR": ur = ur.add(tv); break;
                case "COMP": comp = comp.add(tv); break;
                case "UIN": uin = uin.add(tv); break;
            }
        }

        L_Ur.setText(Decimals.get2(ur));
        L_Comp.setText(Decimals.get2(comp));
        L_Uin.setText(Decimals.get2(uin));
        L_Tax.setText(Decimals.get2(tax));
        L_Rows.setText(String.valueOf(tModel.getRowCount()));
    }

    /**
     * Null, blank or non-numeric cells count as zero, so one bad cell cannot stop the summary;
     * surrounding spaces are trimmed before parsing.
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

    /**
     * Nothing happens unless a directory is approved; the four headers pair by position with the
     * four column indices.
     */
    private void exportToXL() {
        DirectoryChooser dc = new DirectoryChooser(FileSystemView.getFileSystemView().getHomeDirectory());
        int retValue = dc.showSaveDialog(null);
        if (retValue == JFileChooser.APPROVE_OPTION) {
            String[] header = {"PLACE OF SUPPLY", "TYPE", "TAXABLE VALUE", "INTEGRATED TAX"};
            int[] columns = {COL_POS, COL_TYPE, COL_TAXABLE, COL_TAX};
            Table_To_Excel toEx = new Table_To_Excel()
                    .setColumnNames(header)
                    .setColumns(columns)
                    .setFileName(dc.getSelectedFile() + "/GSTR3B_3_2_GST_Report")
                    .setTable(table);
            toEx.export();
        }
    }

    /**
     * Column definitions in COL_ order, registered under the table id "GSTR3B_3_2".
     */
    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(COL_POS, "PLACE OF SUPPLY", "Y", false, 250, 250, -1));
        cols.add(new TableColumnCtrl(COL_TYPE, "TYPE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COL_TAXABLE, "TAXABLE VALUE", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(COL_TAX, "INTEGRATED TAX", "Y", false, 150, 150, 150));
        return cols;
    }

    /**
     * Field initializers run before the constructor body, so dTime is ready when initComponents
     * formats the period.
     */
    DateTimes dTime = new DateTimes();
    final long[] period;
}
