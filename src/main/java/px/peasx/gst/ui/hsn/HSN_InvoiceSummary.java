/*
 * Builds an internal window listing HSN-coded invoice lines for a date period, one table row per
 * line, with tax totals in a summary bar and the total tax in the report panel. Subclasses supply
 * the data load, headline, print call and the invoice window to open. The constructor builds the
 * components first, then sets the headline and period, wires keys and buttons, and calls loadAll.
 * setColumns must run before the table panel is made, because the panel is built from the column
 * list and settings file name it sets. A subclass load passes rows to setList and then calls
 * setTableItem, which fills the table and the running totals that setSummary shows.
 */
package px.peasx.gst.ui.hsn;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.gst.model.GSTHsn;
import px.peasx.gst.ui.parts.Reconcile_GST;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class HSN_InvoiceSummary extends JInternalFrame {

	/**
	 * Model column indices; the row array built in setTableItem and the list in getTColumns both
	 * follow this order, so changing one means changing all three.
	 */
	public static final int ID = 0, DATE = 1, VCH_NO = 2;
	public static final int LEDGER_AC = 3, GSTIN = 4, POS = 5;
	public static final int HSN = 6, QNTY = 7, TAXABLE = 8, TAXP = 9;
	public static final int IGST = 10, CGST = 11, SGST = 12, CESS = 13, TOTAL = 14;
	Tables tblGen;
	
	JXTable table;
	
	DefaultTableModel tModel;

	public HSN_InvoiceSummary() {
		// initComponent must finish before loadDefault, because the date setup, key bindings and
		// first load all use the panels and table it creates.
		initComponent();
		loadDefault();
	}

	private void loadDefault() {
		setHeadline();
		setupDate();
		setActions();
		loadAll();
	}

	private void initComponent() {
		setColumns();
		rootPanel = new RootPanelFS().header("GST | HSN SUMMARY").withFooter().withSummary().get();
		rootPanel.setCloseAction(this);

		rptPanel = new ReportPanel(this).setSearchPanel("Search By Ledger / Invoice / HSN", " Search [F3]")
				.setValuePanel("0.00", "TOTAL TAX").build();

		contentPane = rootPanel.getConentPane();
		actionPanel = rptPanel.getActionPane();
		footerPanel = rootPanel.getFooterPane();

		btnView = rptPanel.getBtnload();
		btnThisMonth = new Button().text("THIS MONTH").bordered();
		btnLastMonth = new Button().text("LAST MONTH").bordered();
		btnReconcile = new Button().text("RECONCILE").bordered().enabled(false);
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXCEL EXPORT [CTRL+E]").bordered();
		btnColumn = new Button().text("COLUMN CONTROL").bordered();

		L_TotalWithTax = new Label("0.00").summaryLabel();
		L_Taxable = new Label("0.00").summaryLabel();
		L_Igst = new Label("0.00").summaryLabel();
		L_Cgst = new Label("0.00").summaryLabel();
		L_Sgst = new Label("0.00").summaryLabel();
		L_Cess = new Label("0.00").summaryLabel();
		L_TaxTotal = new Label("0.00").summaryLabel();
		
		// The table panel is built from colCtrlFile and colCtl, which setColumns filled at the
		// start of this method.
		tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();
		table = tblPanel.getTable();
		tModel = tblPanel.getTblModel();
		tblGen = tblPanel.getTblStyle();
		
		tblGen.setCellRight(new int[] { QNTY, TAXABLE, TAXP, IGST, CGST, SGST, CESS, TOTAL });
		tblGen.autoResize();
		
		

		// Five columns: the caption, the growing total value, and the two month buttons and the
		// reconcile button.
		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][]", "[]")
				.addComponent(new Label("TOTAL WITH TAX :").actionLabel(), "").addComponent(L_TotalWithTax, "growx")
				.addComponent(btnThisMonth, "").addComponent(btnLastMonth, "").addComponent(btnReconcile, "");

		// Six label/value pairs; every value except TOTAL TAX sits in a growing column.
		new LayoutBuilder(rootPanel.getSummaryPane(), "insets 0 12 0 12, gap 6, aligny center",
				"[][grow][][grow][][grow][][grow][][grow][][]", "[]")
				.addComponent(new Label("TAXABLE :").summaryLabel(), "").addComponent(L_Taxable, "growx")
				.addComponent(new Label("IGST :").summaryLabel(), "").addComponent(L_Igst, "growx")
				.addComponent(new Label("CGST :").summaryLabel(), "").addComponent(L_Cgst, "growx")
				.addComponent(new Label("SGST :").summaryLabel(), "").addComponent(L_Sgst, "growx")
				.addComponent(new Label("CESS :").summaryLabel(), "").addComponent(L_Cess, "growx")
				.addComponent(new Label("TOTAL TAX :").summaryLabel(), "").addComponent(L_TaxTotal, "");

		new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12", "[][grow][][][]", "[]")
				.addComponent(new Label("ENTER =").footerLabel(), "")
				.addComponent(new Label("VIEW INVOICE").footerLabel().foreground(new Color(0, 102, 102)), "growx")
				.addComponent(btnPrint, "").addComponent(btnExport, "").addComponent(btnColumn, "");

		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]").addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

		getContentPane().setLayout(new GridBagLayout());
		// Weights of 1.0 with BOTH fill let the root panel take all of the frame's space.
		getContentPane().add(rootPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		pack();
	}

	private void setupDate() {
		// The period starts as the application's duration and is pushed into the panel, where the
		// loads read it back.
		period = Duration.getAppDuration();
		rptPanel.setPeriod(period);
	}

	public void setHeaderText(String title) {
		rootPanel.setHeaderText(title);
	}

	private void setActions() {
		WinKeysAction wKey = new WinKeysAction(this);
		wKey.setFocusDuration(rptPanel.getPkrFrom());
		wKey.setFocusOnSearch(rptPanel.getSearchField());
		wKey.setFocusOnTable(table);
		// F5 reloads with whatever period the date pickers now hold.
		wKey.setF5(() -> loadAll());
		wKey.setCTRL_E(() -> exportXls());
		wKey.setCTRL_P(() -> printRpt());

		// Typing in the search field filters rows on the ledger, voucher number and HSN columns.
		new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(),
				new int[] { LEDGER_AC, VCH_NO, HSN });

		new TableKeysAction(this, table).onENTER(() -> {
			// ENTER does nothing without a selection; otherwise the hidden ID of the selected line
			// picks the invoice that the subclass opens.
			if (table.getSelectedRow() >= 0) {
				new WindowOpener(this).OpenDown(getInvoice(getMasterId()));
			}
		});

		btnView.addActionListener((e) -> {
			period = rptPanel.getPeriod();
			loadAll();
		});

		btnThisMonth.addActionListener((e) -> {
			// The panel must get the new period before loadAll, because the load reads the period
			// back from the panel through getPeriod, not from this field.
			period = Duration.thisMonth();
			rptPanel.setPeriod(period);
			loadAll();
		});

		btnLastMonth.addActionListener((e) -> {
			period = Duration.lastMonth();
			rptPanel.setPeriod(period);
			loadAll();
		});

		btnReconcile.addActionListener((e) -> {
			// Reconcile covers the first millisecond of the from date through the last millisecond
			// of the to date.
			new WindowOpener(this).OpenDown(new Reconcile_GST(getFirstMillis(), getLastMillis()));
		});

		btnPrint.addActionListener((e) -> {
			SwingUtilities.invokeLater(() -> {
				printRpt();
			});
		});
		btnExport.addActionListener((e) -> {
			exportXls();
		});

		btnColumn.addActionListener((e) -> {
			// Once columns are changed in the controller, the callback resets the table's columns.
			new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colCtrlFile, () -> {
				tblGen.resetColumns();
			}));
		});
	}

	/**
	 * Rebuilds the table and totals from list, which must not be null. Totals restart at zero on
	 * each call, so repeated loads don't add up. An empty list leaves the table cleared and shows
	 * 0.00 in every summary field. On each row the IGST cell is filled only for inter-state lines
	 * and the CGST and SGST cells only for the rest, but the totals add all four tax parts either
	 * way. Example: taxable 1000 with CGST 90 and SGST 90 shows IGST blank and TOTAL 180.00.
	 */
	public void setTableItem() {
		tblGen.clearRows();
		
		taxable = BigDecimal.ZERO;
		igst = BigDecimal.ZERO;
		cgst = BigDecimal.ZERO;
		sgst = BigDecimal.ZERO;
		cess = BigDecimal.ZERO;
		total = BigDecimal.ZERO;

		if (list.isEmpty()) {
			setSummary();
			return;
		}

		for (GSTHsn item : list) {

			boolean isInterState = item.getIsInterState();

			// Each amount goes through its decimal string into BigDecimal, so the sums are made in
			// decimal arithmetic rather than by adding the raw values.
			taxable = taxable.add(new BigDecimal(String.valueOf(item.getTaxable())));
			igst = igst.add(new BigDecimal(String.valueOf(item.getIgstTotal())));
			cgst = cgst.add(new BigDecimal(String.valueOf(item.getCgstTotal())));
			sgst = sgst.add(new BigDecimal(String.valueOf(item.getSgstTotal())));
			cess = cess.add(new BigDecimal(String.valueOf(item.getCessTotal())));
			// total holds tax only, IGST plus CGST plus SGST plus CESS, without the taxable value.
			total = total.add(new BigDecimal(String.valueOf(
					item.getIgstTotal() + item.getCgstTotal() + item.getSgstTotal() + item.getCessTotal())));

			tModel.addRow(new Object[] { item.getId(), dTimes.getStrDate(item.getLongDate()), item.getVchNo(),
					item.getLedgerName(), item.getGstin(), item.getState().toUpperCase(), item.getHsnCode(),
					item.getQntyText() + " " + item.getUnit(), Decimals.get2(item.getTaxable()),
					Decimals.get2(item.getTaxP()), isInterState ? Decimals.get2(item.getIgstTotal()) : "",
					isInterState ? "" : Decimals.get2(item.getCgstTotal()),
					isInterState ? "" : Decimals.get2(item.getSgstTotal()), Decimals.get2(item.getCessTotal()),
					Decimals.get2(item.getIgstTotal() + item.getCgstTotal() + item.getSgstTotal() + item.getCessTotal())

			});
		}

		tModel.fireTableDataChanged();
		setSummary();
	}

	/**
	 * Shows the totals left by the last setTableItem; those fields are null until its first call.
	 * The report panel value and TOTAL TAX both show tax only, while TOTAL WITH TAX adds the
	 * taxable value: taxable 1000 and tax 180 give 1180.00.
	 */
	private void setSummary() {
		
		rptPanel.setValueText(Decimals.get2(this.total.doubleValue()));
		
		
		L_Taxable.setText(Decimals.get2(this.taxable.doubleValue()));
		L_Igst.setText(Decimals.get2(this.igst.doubleValue()));
		L_Cgst.setText(Decimals.get2(this.cgst.doubleValue()));
		L_Sgst.setText(Decimals.get2(this.sgst.doubleValue()));
		L_Cess.setText(Decimals.get2(this.cess.doubleValue()));
		L_TaxTotal.setText(Decimals.get2(this.total.doubleValue()));

		BigDecimal totalWithTax = this.taxable.add(this.total);
		L_TotalWithTax.setText(Decimals.get2(totalWithTax));

	}

	/**
	 * Exports using the column names and column numbers that tblGen reports for the current table.
	 */
	public void exportXls() {
		String[] headers = tblGen.getColNames();
		int[] columns = tblGen.getColNos();
		new WindowOpener(this).OpenDown(new Table_XLSExport(table, headers, columns));
	}

	/**
	 * Adds the title to the print parameters and opens a print preview of the table using the
	 * given report group and file.
	 */
	public void printHSNRpt(String title, String fileGroup, String fileName) {

		Map params = getPrintMap();
		params.put("TITLE", title);

		Print_JTable PT = new Print_JTable(fileGroup, fileName, params, table);
		new WindowOpener(this).Open(PT);

	}

	/**
	 * Parameters for the printed report: the two picker dates as text, and each column header
	 * mapped to "COLUMN_" plus its position, so a header "GSTIN" in position 4 maps to "COLUMN_4".
	 * Positions follow the table's view, so moving or hiding columns changes the mapping.
	 */
	public Map getPrintMap() {
		Map<String, String> parms = new HashMap<>();
		parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
		parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
		for (int col = 0; col < table.getColumnCount(); col++) {
			parms.put(table.getColumnName(col), "COLUMN_" + col);
		}
		return parms;
	}

	/**
	 * Called by the constructor, F5 and the view and month buttons; the subclasses shown fetch
	 * rows, pass them to setList and then call setTableItem.
	 */
	public abstract void loadAll();

	public abstract void setHeadline();

	public abstract void printRpt();

	/**
	 * Gets the id from the hidden ID column and returns the window that ENTER opens.
	 */
	public abstract JInternalFrame getInvoice(long id);
	
	/**
	 * Runs from initComponent before the table panel exists, so an override must still set both
	 * colCtrlFile and colCtl.
	 */
	public void setColumns() {
		setTColumns("hsn-invoice-summary", getTColumns());
	}

	/**
	 * The stored name is fileName with a fixed suffix appended, replacing the field's initial
	 * value.
	 */
	public void setTColumns(String fileName, ArrayList<TableColumnCtrl> cols) {
		colCtrlFile = fileName + "-2026-08-10";
		colCtl = cols;
	}

	public ArrayList<TableColumnCtrl> getTColumns() {

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();

		// ID has zero widths, so it stays out of view while getMasterId still reads it.
		cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(VCH_NO, "VCH NO.", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(LEDGER_AC, "LEDGER A/C", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(GSTIN, "GSTIN", "Y", false, 130, 130, 130));
		cols.add(new TableColumnCtrl(POS, "POS", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(HSN, "HSN/SAC", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(QNTY, "QNTY", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TAXABLE, "T. VALUE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TAXP, "TAX%", "Y", false, 50, 50, 50));
		cols.add(new TableColumnCtrl(IGST, "IGST", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(CGST, "CGST", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(SGST, "SGST", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(CESS, "CESS", "Y", false, 60, 60, 60));
		cols.add(new TableColumnCtrl(TOTAL, "TOTAL", "Y", false, 100, 100, 100));

		return cols;
	}

	public void setList(ArrayList<GSTHsn> list) {
		this.list = list;
	}

	public ArrayList<GSTHsn> getList() {
		return this.list;
	}

	DateTimes dTimes = new DateTimes();

	ArrayList<GSTHsn> list = new ArrayList<>();
	ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();

	String colCtrlFile = "hsn-invoice-summary.json";

	/**
	 * Start and end of the report period; getPeriod refreshes it from the panel.
	 */
	long[] period = { 0, 0 };

	public long getFirstMillis() {
		return DatePkrs.getFirstMillis(rptPanel.getPkrFrom());
	}

	public long getLastMillis() {
		return DatePkrs.getLastMillis(rptPanel.getPkrTo());
	}

	/**
	 * Reads the period from the panel on every call, so it follows the current pickers rather than
	 * the last value a button stored.
	 */
	public long[] getPeriod() {
		period = rptPanel.getPeriod();
		return period;
	}

	/**
	 * Reads the ID column through tblGen; ENTER only calls this when a row is selected.
	 */
	public long getMasterId() {
		return tblGen.getLong(ID);
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * Running totals, null until setTableItem first resets them to zero.
	 */
	BigDecimal taxable, igst, cgst, sgst, cess, total;

	protected RootPanelFS rootPanel;
	protected ReportPanel rptPanel;
	protected TablePanel tblPanel;

	protected Card contentPane;
	protected Card actionPanel;
	protected Card footerPanel;

	protected Button btnView;
	protected Button btnThisMonth;
	protected Button btnLastMonth;
	protected Button btnReconcile, btnPrint, btnExport, btnColumn;

	protected Label L_TotalWithTax;
	protected Label L_Taxable;
	protected Label L_Igst;
	protected Label L_Cgst;
	protected Label L_Sgst;
	protected Label L_Cess;
	protected Label L_TaxTotal;

	
}
