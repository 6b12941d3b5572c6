/*
 * Builds and drives a GSTR-2 B2B purchase register in a Swing table that belongs to an internal
 * frame supplied by the caller. The caller first calls setupUI(JTable) and then setupUI with the
 * date pickers and labels. LoadAll turns the picked date range into millisecond bounds, fetches
 * purchases through GSTR1_Loader.getPurchase and hands the list to PopulateTable, which writes one
 * row per purchase that has a GSTIN. setShortcuts binds three keys on that frame: F5 reloads,
 * Enter on a row opens that purchase in Entr_Purchase, and Ctrl+E exports the visible columns to
 * Excel.
 */
package px.peasx.gst.ui.gstr2;

import app.ui.dialogs.DirectoryChooser;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.files.Table_To_Excel;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import globals.DateSetter;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXDatePicker;

import px.peasx.gst.db.GSTR1_Loader;
import px.peasx.gst.model.GSTPos;
import px.peasx.ui.pos.entr.ui.Entr_Purchase;

import uiAction.table.TableKeys;
import uiAction.win.WinKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.table.style.TableStyle;

public class Utils__GSTR2_B2B {
	
	/**
	 * The frame is the owner of the window key bindings and the parent that WindowOpener opens
	 * purchase entries against.
	 */
	public Utils__GSTR2_B2B(JInternalFrame frame) {
		this.frame = frame; 
	}
    
    
    
    /**
     * Running totals that PopulateTable sets back to zero at the start of each fill.
     */
    int interstate;
    int intrastate;
    BigDecimal invoiceValue;
    BigDecimal taxable;
    BigDecimal igst;
    BigDecimal cgst;
    BigDecimal sgst;
    BigDecimal cess;
    BigDecimal total;
    DefaultTableModel model;
    JTable table;
    JInternalFrame frame;
    
    /**
     * Must run before LoadAll or PopulateTable, because it sets the table and model fields they
     * write to; the cast throws if the table's model is not a DefaultTableModel. Column SL is
     * hidden from view but still holds the purchase id that the Enter action reads.
     */
    public void setupUI(JTable table) {
    	this.table=table;
    	model = (DefaultTableModel)table.getModel();
    	TableStyle ts = new TableStyle(table);
    	ts.changeHeader();
    	ts.HideColumn(SL);

    	ts.cellAlign(INV_VALUE, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(TAX_RATE, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(TAXABLE_VALUE, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(INTEGRATED_TAX_PAID, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(CENTRAL_TAX_PAID, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(STATE_TAX_PAID, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(CESS_PAID, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(ELEGIBILITY_FOR_ITC, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(AVAILED_ITC_INTEGRATED_TAX, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(AVAILED_ITC_CENTRAL_TAX, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(AVAILED_ITC_STATE_TAX, TableStyle.CELL_ALIGN_RIGHT);
    	ts.cellAlign(AVAILED_ITC_CESS, TableStyle.CELL_ALIGN_RIGHT);
    	ts.autoResize();
 
    }
    SimpleDateFormat sdf = new SimpleDateFormat(Application.DATE_FORMAT);
    DecimalFormat df = new DecimalFormat("0.00");
    DateTimes dTime = new DateTimes();
 
    
    /**
     * Stores the pickers and summary labels; LoadAll reads pikerFrom and pikerTo, so this must
     * also run before the first load or F5.
     */
    public void setupUI(JXDatePicker dateFrom , JXDatePicker dateTo , 
    		JLabel L_TotalValue,JLabel L_Taxable,JLabel L_Cgst,JLabel L_Sgst,JLabel L_Igst,JLabel L_Cess,JLabel L_Invoice,JLabel L_InterState,JLabel L_IntraState) {
    	this.pikerFrom=dateFrom;
    	this.pikerTo=dateTo;
    	this.L_TotalValue=L_TotalValue;
    	this.L_Taxable=L_Taxable;
    	this.L_Cgst=L_Cgst;
    	this.L_Sgst=L_Sgst;
    	this.L_Igst=L_Igst;
    	this.L_Cess=L_Cess;
    	this.L_Invoice=L_Invoice;
    	this.L_InterState=L_InterState;
    	this.L_IntraState=L_IntraState;    	
    }
    
    
    /**
     * Using the first millisecond of the start day and the last millisecond of the end day makes
     * both picked dates inclusive, so picking the same day twice loads that whole day.
     */
    public void LoadAll() {
  	  DateSetter ds = new DateSetter();
  	  long from = ds.getFirstMillisOfDay(pikerFrom);
  	  long to = ds.getLastMillisOfDay(pikerTo);
  	  list = new GSTR1_Loader().getPurchase(from,to);
  	    PopulateTable(); 
  	    // Focus moves to the table and row 0 is selected only when the loader returned at least
  	    // one purchase.
  	    if(list.size()>0) {
  	    table.grabFocus();
  	    table.setRowSelectionAllowed(true);
  	    table.setRowSelectionInterval(0, 0);	
  	    }
    }
    
    /**
     * Needs table and pikerFrom already set, since the focus helpers and the Enter binding capture
     * them.
     */
    public void setShortcuts() {
    	// use global window actions
  		WinKeysAction action = new WinKeysAction(frame);
  		action.setFocusOnTable(table);
  		action.setFocusDuration(pikerFrom);
    	    	
  		new WinKeys(frame)
		.setKey(KeyEvent.VK_F5, "F5")
		.setAction(new AbstractAction() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				LoadAll();
			}
		});
	    	
  		new TableKeys(table)
		.setKey(KeyEvent.VK_ENTER, "ENTER")		
		.setAction(new AbstractAction() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			// With no selected row, Enter does nothing.
			if (table.getSelectedRow() < 0) return;
			// The hidden SL cell holds the master id that PopulateTable put there, parsed back to
			// a long to open that purchase.
			long id = Long.parseLong(table.getValueAt(table.getSelectedRow(), SL).toString()); 
			new WindowOpener(frame).OpenDown(new Entr_Purchase(id));
		}
		});
  		
	    new WinKeys(frame)
		.setKey(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK, "CTRL_E")
		.setAction(new AbstractAction() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				exportToXL();	
			}
		});
    }
 

    /**
     * Nothing is written unless the user approves a directory; the file is named by appending a
     * fixed report name to the chosen path.
     */
    public void exportToXL() {
  	   DirectoryChooser dc = new DirectoryChooser(FileSystemView.getFileSystemView().getHomeDirectory());
         int retValue = dc.showSaveDialog(null);
         if(retValue == JFileChooser.APPROVE_OPTION) {
  		   String[] header = { "GSTIN OF SUPPLIER" , "INVOICE NUMBER" , "DATE" , "INVOICE VALUE" , "PLACE OF SUPPLY" , "REV. CHARGE" , "INVOICE TYPE" , "TAX RATE" , "TAXABLE VALUE", "IGST" , "CGST" , "SGST","CESS","ELIGIBILITY FOR ITC","AVAILED ITC IGST","AVAILED ITC CGST","AVAILED ITC SGST","AVAILED ITC CESS"};
  		   // Each header entry pairs with the column index at the same position, and SL is left
  		   // out, so the purchase id is never exported.
  		   int[] columns = { GSTIN_OF_SUPPLIER, INV_NO, INV_DATE, INV_VALUE, PLACE_OF_SUPPLY, REV_CHARGE, INVOICE_TYPE, TAX_RATE, TAXABLE_VALUE,
  				   INTEGRATED_TAX_PAID, CENTRAL_TAX_PAID, STATE_TAX_PAID, CESS_PAID, ELEGIBILITY_FOR_ITC, AVAILED_ITC_INTEGRATED_TAX, AVAILED_ITC_CENTRAL_TAX, AVAILED_ITC_STATE_TAX, AVAILED_ITC_CESS };
  		   Table_To_Excel toEx = new Table_To_Excel()
  			  .setColumnNames(header)
  			  .setColumns(columns)
  			  .setFileName(dc.getSelectedFile()+"/GSTR1_B2B_GST_Report").setTable(table);
  		   toEx.export();
         }
    } 
     
    
    /**
     * Clears the table and refills it from list, so calling it again never duplicates rows.
     */
    public void PopulateTable() {
    	new TableStyle(table).ClearRows();
    	    invoiceValue = new BigDecimal("0");
    		taxable = new BigDecimal("0");
    		igst = new BigDecimal("0");
    		cgst = new BigDecimal("0");
    		sgst = new BigDecimal("0");
    		cess = new BigDecimal("0");
    		total = new BigDecimal("0");
    		interstate =  0;
    		    if(list.isEmpty()) return;
    			for(GSTPos item : list ) {  
    			    // Purchases with an empty GSTIN are dropped, so the table can hold fewer rows
    			    // than list.
    			    if(item.getGstin().isEmpty()) continue;
    			    // An item counts as inter-state only when the flag is exactly "Y"; a null flag
    			    // compares false and is treated as intra-state.
    			    boolean inter = "Y".equals(item.getIsInterState());
    			    String iTax = inter ? Decimals.get2(item.getItaxAmount()) : "";
    			    String cTax = inter ? "" : Decimals.get2(item.getCtaxAmount());
    			    String sTax = inter ? "" : Decimals.get2(item.getStaxAmount());
    			
    			    // Cell order follows the column constants. Reverse charge, invoice type and
    			    // ITC eligibility are fixed text, and the availed ITC columns repeat the
    			    // tax-paid values. An inter-state row fills only the IGST cells, and an
    			    // intra-state row fills CGST and SGST and leaves IGST blank.
    			    model.addRow(new Object[] {
    			    		item.getMasterId(),
    			    		item.getGstin(),
    			    		item.getVchNo(),
    			    		dTime.getStrDate(item.getLongDate()),
    			    		Decimals.get2(item.getInvoiceValue()),
    			    		item.getStateCode()+"-"+item.getState().toUpperCase(),
    			    		"N",
    			    		"REGULAR",
    			    		Decimals.get2(item.getItaxRate()),
    			    		Decimals.get2(item.getItemTotal()),
    			    		iTax, cTax, sTax,
    			    		Decimals.get2(item.getCessAmount()),
    			    		"Inputs",
    			    		iTax, cTax, sTax,
    			    		Decimals.get2(item.getCessAmount()),
    			    });
    			} 
    			          model.fireTableDataChanged();
     }

 /**
  * Starts empty, so PopulateTable called before any load just clears the table.
  */
 ArrayList<GSTPos> list = new ArrayList<GSTPos>();

 JLabel L_TotalValue;
JLabel L_Taxable;
JLabel L_Cgst;
JLabel L_Sgst;
JLabel L_Igst;
JLabel L_Cess;
JLabel L_Invoice;

JLabel L_InterState;
JLabel L_IntraState;
     
JXDatePicker pikerFrom;
JXDatePicker pikerTo;
 
 /**
  * Model column indices shared by setupUI, the Enter action, exportToXL and the row layout in
  * PopulateTable.
  */
 final static int SL = 0;
final static int GSTIN_OF_SUPPLIER = 1;
final static int INV_NO = 	2;
final static int INV_DATE = 3;
final static int INV_VALUE = 4;
final static int PLACE_OF_SUPPLY = 5;
final static int REV_CHARGE = 6;
final static int INVOICE_TYPE = 7;
final static int  TAX_RATE = 8;
final static int TAXABLE_VALUE =9;
final static int INTEGRATED_TAX_PAID=10;
final static int CENTRAL_TAX_PAID=11;
final static int STATE_TAX_PAID=12;
final static int CESS_PAID=13;
final static int ELEGIBILITY_FOR_ITC=14;
final static int AVAILED_ITC_INTEGRATED_TAX = 15;
final static int AVAILED_ITC_CENTRAL_TAX = 16;
final static int AVAILED_ITC_STATE_TAX = 17;
 final static int AVAILED_ITC_CESS = 18; 
}
