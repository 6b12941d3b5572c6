/*
 * Shows a table of credit and debit note rows for a fixed period, with summary totals and an
 * export to Excel. On construction it builds the layout, wires keys and the export button, and
 * starts a background load through R1_CDNR. That load fills the shared fields gstList and posList;
 * when it finishes, the table is refilled from gstList and the summary labels are recomputed from
 * posList. F5 repeats the load, Enter opens the selected note in SaleR or PurchaseR, and the
 * search field filters rows by GSTIN.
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

import px.peasx.gst.gen.gstr1.R1_CDNR;
import px.peasx.gst.model.GSTPos;
import px.peasx.ui.pos.entr.ui.PurchaseR;
import px.peasx.ui.pos.entr.ui.SaleR;

import uiAction.table.TableKeys;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class GSTR1_CDNR extends JInternalFrame {

    /*
    Defining Column of Table
     */
    final static int COL_SL = 0;
    /**
     * Each index is the model position of a column, so the order here must match the order of
     * getColumns and the column list in exportToXL.
     */
    final static int COL_GSTIN = 1;
    final static int COL_NAME = 2;
    final static int COL_INVNO = 3;
    final static int COL_INVDATE = 4;
    final static int COL_NOTE_TYPE = 5;
    final static int COL_POS = 6;
    final static int COL_REV_CHRG = 7;
    final static int COL_SUPPLY_TYPE = 8;
    final static int COL_INVVAL = 9;
    final static int COL_APPL = 10;
    final static int COL_TAX_RATE = 11;
    final static int COL_TAXABLE = 12;
    final static int COL_CESS = 13;
    
    RootPanelFS root; 
    ReportPanel1 rptPanel; 
    Card contentPane, actionPanel, footerPanel, summaryPane;
    
    
    TablePanel tblPanel;
    JXTable table;
    DefaultTableModel tModel;
    Button btnExport;
    
    /**
     * Labels in the summary pane show totals as text, while L_Invoice is taken from the report
     * panel's value slot and shows the note count.
     */
    Label L_Period, L_TotalValue, L_Taxable, L_Cgst, L_Sgst, L_Igst, L_Cess, L_Invoice; 

    /**
     * period needs at least two entries, a start and an end time, used for the period label and
     * for the R1_CDNR query. It is assigned before initComponents because the label reads it
     * there. Field initializers such as dTime have already run at this point.
     */
    public GSTR1_CDNR(long[] period) {
        this.period = period;
        initComponents();
        LoadDefault();
    }

    /**
     * Actions are wired before the first load, so F5 and Enter work as soon as rows arrive.
     */
    private void LoadDefault() {
        setActions();
        loadAll();
    }

    private void initComponents() {
        // The root panel is built with both a footer and a summary pane, and the layouts below
        // fill each of them.
        root = new RootPanelFS().header("GSTR-1 | CDNR").withFooter().withSummary().get();
        root.setCloseAction(this); 
        setContentPane(root);
        
        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();
        summaryPane = root.getSummaryPane();
        
        rptPanel = new ReportPanel1()
                .setSearchPanel("Search GSTIN", " Search [F3]")
                .setValuePanel("Notes", "0")
                .get();
         
        actionPanel = rptPanel.getActionPane();
        // The report panel's value label starts at "0" and is later set to the note count by
        // setSummary.
        L_Invoice = rptPanel.getReportPnl().getL_value();
        
        btnExport = new Button().text("EXPORT  [CTRL+E]").bordered();
        
       
      
        tblPanel = new TablePanel()
                .setTable("GSTR1_CDNR", getColumns())
                .get();

        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        // Only the note type is centred, and the four numeric columns are right-aligned.
        tblPanel.getTblStyle().setCellCenter(COL_NOTE_TYPE);
        tblPanel.getTblStyle().setCellRight(COL_INVVAL);
        tblPanel.getTblStyle().setCellRight(COL_TAX_RATE);
        tblPanel.getTblStyle().setCellRight(COL_TAXABLE);
        tblPanel.getTblStyle().setCellRight(COL_CESS);
          
        // Both ends of the period are formatted as dd-MMM-yyyy, for example "Period : 01-Apr-2024
        // to  30-Apr-2024".
        L_Period = new Label("Period : "+dTime.getStrDate(period[0], "dd-MMM-yyyy")+"  to  "+dTime.getStrDate(period[1], "dd-MMM-yyyy")).size16().bold().primary();
        L_TotalValue = new Label("0.00").size16().bold().primary();
        L_Taxable = new Label("0.00").size16().bold().primary();  
        L_Cgst = new Label("0.00").size16().bold().primary();      
        L_Sgst = new Label("0.00").size16().bold().primary();      
        L_Igst = new Label("0.00").size16().bold().primary();    
        L_Cess = new Label("0.00").size16().bold().primary();
        
        
        // keyColor is used for key captions and field names, and actColor for the action text in
        // the footer.
        Color keyColor = new Color(153,0,0), actColor = new Color(0,102,102);
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 8", "[grow]", "[]")
                .addComponent(L_Period, "growx, aligny center");
        
        
        // The twelve column constraints pair each fixed-width caption with a growing value cell,
        // giving six label and value pairs in one row.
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
        
        new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[][grow][]", "[]")
                 .addComponent(new Label("ENTER =").footerLabel().foreground(keyColor), "aligny center")
                .addComponent(new Label("VIEW NOTE").footerLabel().foreground(actColor), "growx") 
                .addComponent(btnExport, "aligny center");
        
      
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");
        pack();
    }

    private void setActions() {
        // The button and Ctrl+E both call the same export method.
        btnExport.addActionListener(e-> exportToXL()); 
         
        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField()); 

        // Typing in the search field filters the visible rows by the GSTIN column only.
        new TablexRowFilter(table, tModel)
                .filterOnKeyPress(rptPanel.getSearchField(), COL_GSTIN);

        new WinKeys(this).setKey(KeyEvent.VK_F5, "F5").setAction(new AbstractAction() {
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
                // getSelectedRow and getValueAt both work in view coordinates, so the selected row
                // is read correctly while the filter hides other rows.
                int row = table.getSelectedRow();
                if (row<0) {
                    return; 
                }
                // Column 0 holds the record id. A non-numeric value throws NumberFormatException
                // and no window opens.
                long id = Long.parseLong(table.getValueAt(row, 0).toString()); 
                String noteType = table.getValueAt(row, COL_NOTE_TYPE).toString();
                // Only the exact value "C" opens SaleR. Any other note type, including an empty
                // one, opens PurchaseR.
                if (noteType.equals("C")) {                     
                    new WindowOpener(GSTR1_CDNR.this).OpenDown(new SaleR(id));
                } else {                    
                    new WindowOpener(GSTR1_CDNR.this).OpenDown(new PurchaseR(id));
                }
            }
        }); 
        
        new WinKeys(this).setKey(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK, "CTRL_E").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exportToXL();
            }
        });
        
    }
    
    private void loadAll() {
        // The query runs off the event thread in doInBackground, and done runs on the event
        // thread, where the table and labels are updated.
        SwingWorker<Void, Void> loader = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                R1_CDNR cdnr =  new R1_CDNR(period[0], period[1]); 
                // Both lists are replaced as a whole rather than appended to, so a reload does not
                // accumulate earlier results.
                gstList = cdnr.getList();
                posList = cdnr.getPosList(); 
                return null;
            }

            @Override
            protected void done() {
                // get rethrows any failure from doInBackground, so a failed load shows a message
                // and leaves the table and totals unchanged.
                try {
                    get();
                    setTableItem();
                    setSummary();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(GSTR1_CDNR.this, "Unable to load CDNR: " + ex.getMessage());
                }
            } 
            
        };
        
        loader.execute();
    }
    
    private void setTableItem() {
        
        // Existing rows are cleared first, otherwise each F5 reload would duplicate every row.
        tblPanel.getTblStyle().clearRows();
        for (Object[] obj : gstList) {            
            tModel.addRow(obj);
        }
    }
    
    /**
     * Totals are summed as BigDecimal to avoid double rounding drift, and are converted back to
     * double only for display.
     */
    private void setSummary() {
        BigDecimal invoiceValue = BigDecimal.ZERO, taxable = BigDecimal.ZERO, igst = BigDecimal.ZERO, cgst, 
                sgst, nonIgst = BigDecimal.ZERO, cess = BigDecimal.ZERO;
        BigDecimal TWO = new BigDecimal("2"); 
        int noteCount = 0;  
        
        for (GSTPos pos : posList) {
            
            // Records whose GSTIN does not match GSTPos.GSTN_REGEX are left out of every total and
            // out of the count, so the count can be lower than the number of table rows.
            if (!pos.getGstin().matches(GSTPos.GSTN_REGEX)) {
                continue;
            }                               
                
            noteCount ++; 
            invoiceValue = invoiceValue.add(BigDecimal.valueOf(pos.getInvoiceValue()));
            taxable = taxable.add(BigDecimal.valueOf(pos.getItemTotal()));
            cess = cess.add(BigDecimal.valueOf(pos.getCessAmount())); 
            // Any flag containing "Y" counts as inter-state, and its tax goes to IGST. All other
            // tax goes into nonIgst, which is split later.
            if (pos.getIsInterState().contains("Y")) {
                igst = igst.add(BigDecimal.valueOf(pos.getItaxAmount()));
            } else {
                nonIgst = nonIgst.add(BigDecimal.valueOf(pos.getItaxAmount()));
            } 
              
        }
                        
        // nonIgst is halved into CGST and SGST at two decimals with HALF_EVEN. For example, 101.25
        // gives 50.625, which becomes 50.62 for each, so the two together show 101.24.
        cgst = nonIgst.divide(TWO, 2, RoundingMode.HALF_EVEN);
        sgst = nonIgst.divide(TWO, 2, RoundingMode.HALF_EVEN);
        
        L_TotalValue.setText(Decimals.get2(invoiceValue.doubleValue()));
        L_Taxable.setText(Decimals.get2(taxable.doubleValue()));
        L_Cgst.setText(Decimals.get2(cgst.doubleValue()));
        L_Sgst.setText(Decimals.get2(sgst.doubleValue()));
        L_Igst.setText(Decimals.get2(igst.doubleValue()));
        L_Cess.setText(Decimals.get2(cess.doubleValue()));
        // The count covers only the records that passed the GSTIN check.
        L_Invoice.setText(String.valueOf(noteCount)); 
         
    }
    
    
    /**
     * Opens a directory chooser at the home directory. The export runs only if the user approves a
     * folder, and cancelling does nothing.
     */
    private void exportToXL() { 
        DirectoryChooser dc = new DirectoryChooser(FileSystemView.getFileSystemView().getHomeDirectory());
        int retValue = dc.showSaveDialog(null);
        if (retValue == JFileChooser.APPROVE_OPTION) {
            // The thirteen headers line up one to one with the thirteen indices in columns, and
            // COL_SL is left out so the id column is not exported.
            String[] header = { "GSTIN OF RECIPIENT", "RECEIVER NAME", "NOTE NO.", "NOTE DT.", "TYPE",
                "PLACE OF SUPPLY", "REV. CHARGE", "SUPPL. TYPE", "INV. VALUE", "APPL.%",
                "RATE", "TAXABLE VALUE", "CESS AMOUNT"
            };
            int[] columns = {COL_GSTIN, COL_NAME, COL_INVNO, COL_INVDATE, COL_NOTE_TYPE, COL_POS, COL_REV_CHRG, COL_SUPPLY_TYPE,
                COL_INVVAL, COL_APPL, COL_TAX_RATE, COL_TAXABLE, COL_CESS};
            Table_To_Excel toEx = new Table_To_Excel()
                    .setColumnNames(header)
                    .setColumns(columns)
                    .setFileName(dc.getSelectedFile()+"/GSTR1_CDNR_GST_Report")
                    .setTable(table);
            toEx.export();
        }
    }
    
    
    
       
    /**
     * Builds one column definition per COL_ constant, in index order. The SL column uses zero for
     * all three numeric arguments, unlike every other column.
     */
    private ArrayList<TableColumnCtrl> getColumns() {  
        ArrayList<TableColumnCtrl> cols = new ArrayList();

        cols.add(new TableColumnCtrl(COL_SL, "SL", "N", true, 0, 0, 0)); 
        cols.add(new TableColumnCtrl(COL_GSTIN, "GSTIN OF RECIPIENT", "Y", false, 150, -1, -1));
        cols.add(new TableColumnCtrl(COL_NAME, "RECEIVER NAME", "Y", false, 250, 250, -1));
        cols.add(new TableColumnCtrl(COL_INVNO, "NOTE NO.", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COL_INVDATE, "NOTE DT.", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(COL_NOTE_TYPE, "TYPE", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(COL_POS, "PLACE OF SUPPLY", "Y", false, 140, 140, -1));
        cols.add(new TableColumnCtrl(COL_REV_CHRG, "REV. CHARGE", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(COL_SUPPLY_TYPE, "SUPPL. TYPE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COL_INVVAL, "INV. VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_APPL, "APPL.%", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(COL_TAX_RATE, "RATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_TAXABLE, "TAXABLE VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COL_CESS, "CESS AMOUNT", "Y", false, 100, 100, 100)); 
          
        return cols;
    }
    
    DateTimes dTime = new DateTimes();
    long[] period;
    /**
     * Both lists start empty, are reassigned by the background load, and are read by setTableItem
     * and setSummary only after done confirms that the load succeeded.
     */
    List<Object[]> gstList = new ArrayList();
    List<GSTPos> posList = new ArrayList();

}
