/*
 * Shows a GSTR-3B launcher. The user picks a return type and a period, and the period fills the
 * From and To date pickers. ENTER on one of three fixed section rows opens that section's detail
 * frame, and the footer buttons export the range as CSV or JSON. The period combo is rebuilt from
 * today's date when the return type changes, and applyPeriod parses the same text back, so both
 * methods must agree on its format. Detail and export both stretch the To date to the last
 * millisecond of its day, and exports run in a SwingWorker while the export buttons are disabled.
 */
package px.peasx.gst.ui.gstr3b;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.DatePicker;
import app.ui.controls.Tables;
import app.ui.dialogs.DirectoryChooser;
import app.ui.panels.RootPanel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.gst.gen2.gstr3b.GSTR3B_Export;

import uiAction.table.TableKeysAction;
import uiAction.win.WindowOpener;

public class GSTR3B_Dashboard extends JInternalFrame {

    public GSTR3B_Dashboard() {
        initComponents();
    }

    private void initComponents() {
        root = new RootPanel().header("GSTR-3B", true).withFooter().withProgress(true)
                .size(500, 450, new Gbc().hFill().margin(75, 0).get()).get();
        pkrF = new DatePicker(this);
        pkrT = new DatePicker(this);
        cbxReturnType = new ComboBox(new String[]{"Monthly", "Quarterly", "Yearly"});
        cbxPeriod = new ComboBox();
        btnLoad = new Button().text("LOAD").bordered();
        btnCsv = new Button().text("EXPORT CSV").bordered();
        btnJSon = new Button().text("EXPORT JSON").bordered();

        // Cells are read-only because the rows are fixed section labels, not data to edit.
        tModel = new DefaultTableModel(new Object[][]{}, new String[]{"TBL", "GSTR-3B"}) {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };
        tblStyle = new Tables().build(tModel);
        table = tblStyle.get();
        tblStyle.setColumnWidth(0, 60, 60, 60);
        tblStyle.setColumnWidth(1, 250, -1, -1);

        Card cardFilter = new Card().bg();
        JScrollPane scroll = new JScrollPane();
        scroll.setViewportView(table);

        // Instance field initializers run before the constructor body, so tblNo and gstColumns are
        // already filled here; the two arrays are parallel, and each row index matches a case in
        // openDetail.
        for (int i = 0; i < gstColumns.length; i++) {
            tModel.addRow(new Object[]{tblNo[i], gstColumns[i]});
        }

        new LayoutBuilder(cardFilter, "insets 0, gap 2, wrap 4", "[][grow][][grow]", "[][][]")
                .addField(" Return Type ", cbxReturnType)
                .addField(" Period ", cbxPeriod)
                .addField(" From ", pkrF)
                .addField(" To ", pkrT)
                .addComponent(btnLoad, "growx, span 4, gaptop 10, gapbottom 12");

        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12, gap 2, wrap 2", "[grow][grow]", "[]")
                .addComponent(btnCsv, "growx")
                .addComponent(btnJSon, "growx");

        new LayoutBuilder(root.getConentPane(), "insets 12, gap 6, flowy", "[grow]", "[][grow]")
                .addComponent(cardFilter, "growx")
                .addComponent(scroll, "grow, push");

        // setActions runs before loadPeriod, so the period listener is already attached when
        // loadPeriod fills and selects the first period; setExporting(false) starts with the
        // progress hidden and both export buttons enabled.
        setContentPane(root);
        setExporting(false);
        setActions();
        loadPeriod();
        pack();
    }
    
    private void setActions(){
        // Changing the return type rebuilds the period list, choosing a period or pressing LOAD
        // rewrites both pickers from the selected period text, and ENTER on the table opens the
        // selected row's detail.
        cbxReturnType.addActionListener(e -> loadPeriod());
        cbxPeriod.addActionListener(e -> applyPeriod());
        btnLoad.addActionListener(e -> applyPeriod());
        btnCsv.addActionListener(e -> export(false));
        btnJSon.addActionListener(e -> export(true));
        root.setCloseAction(this);
        new TableKeysAction(this, table).onENTER(() -> openDetail(table.getSelectedRow()));
    }
    
    /**
     * Opens the detail frame for table row pos (0 = 3.1, 1 = 3.2, 2 = 4) with the range from
     * getPeriod; it does nothing when no row is selected (pos -1), no period is selected, a date
     * is missing, or pos is any other index, since the switch has no default.
     */
    private void openDetail(int pos) {
        if (pos < 0 || cbxPeriod.getSelectedItem() == null) {
            return;
        }

        long[] period = getPeriod();
        if (period == null) {
            return;
        }

        switch (pos) {
            case 0:
                new WindowOpener(this).OpenDown(new GSTR3B_OutAndIn(period));
                break;
            case 1:
                new WindowOpener(this).OpenDown(new GSTR3B_3_2(period));
                break;
            case 2:
                new WindowOpener(this).OpenDown(new GSTR3B_Elegible(period));
                break;
        }
    }

    /**
     * Returns {from, to} in epoch milliseconds, or null if either picker is empty; adding 86399999
     * ms (one day less one millisecond) moves a midnight To date to 23:59:59.999 of the same day,
     * so the range covers that whole day.
     */
    private long[] getPeriod() {
        Date from = pkrF.getDate();
        Date to = pkrT.getDate();
        if (from == null || to == null) {
            return null;
        }
        return new long[]{from.getTime(), to.getTime() + 86399999};
    }

    /**
     * Disables both export buttons while an export runs so a second export cannot start over it,
     * and shows the progress indicator for that time.
     */
    private void setExporting(boolean exporting) {
        root.showProgress(exporting);
        btnCsv.setEnabled(!exporting);
        btnJSon.setEnabled(!exporting);
    }

    /**
     * Exports the picker range into a new folder named GSTR3B-yyyyMM after the From month, placed
     * under the chosen directory; for a From date in April the name ends in 04.
     */
    private void export(boolean json) {
        Date from = pkrF.getDate();
        Date to = pkrT.getDate();

        if (from == null || to == null) {
            JOptionPane.showMessageDialog(this, "Please select From and To dates.");
            return;
        }

        DirectoryChooser dc = new DirectoryChooser(FileSystemView.getFileSystemView().getHomeDirectory());
        if (dc.showDialog(this, "Select Folder") != JFileChooser.APPROVE_OPTION) {
            return;
        }

        String period = new SimpleDateFormat("yyyyMM").format(from);
        String folder = new File(dc.getSelectedFile(), "GSTR3B-" + period).getAbsolutePath();
        // The range is read here on the event thread, and the worker uses only these captured
        // values, never the Swing pickers.
        long frm = from.getTime();
        long upto = to.getTime() + 86399999;

        root.setProgress(-1);
        setExporting(true);
        new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() {
                GSTR3B_Export exporter = new GSTR3B_Export(frm, upto);
                // The JSON exporter returns its own result text, which done shows; for CSV the
                // folder path is returned and shown instead.
                if (json) {
                    return exporter.exportJson(folder);
                }
                exporter.exportCsv(folder);
                return folder;
            }

            @Override
            protected void done() {
                // Buttons are re-enabled before get(), so they come back after a failure too;
                // get() rethrows any exception from doInBackground, wrapped, and its message goes
                // into the failure dialog.
                setExporting(false);
                try {
                    JOptionPane.showMessageDialog(GSTR3B_Dashboard.this, "Exported to: " + get());
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(GSTR3B_Dashboard.this, "Export failed: " + ex.getMessage());
                }
            }
        }.execute();
    }

    /**
     * Rebuilds the choices counting back from today: 24 months as "Mon yyyy", 8 quarters as "Q<n>
     * <year>", or 3 years as "FY <year>", where the year is the one in which the April-based
     * financial year starts. Clearing first makes a type switch replace the list rather than
     * extend it.
     */
    private void loadPeriod() {
        cbxPeriod.removeAllItems();
        String type = String.valueOf(cbxReturnType.getSelectedItem());
        LocalDate now = LocalDate.now();

        if ("Quarterly".equals(type)) {
            for (int i = 0; i < 24; i += 3) {
                LocalDate d = now.minusMonths(i);
                // Maps months to April-based quarters: April gives (4+8)%12/3+1 = 1, October gives
                // 20%12/3+1 = 3, January gives 9/3+1 = 4; stepping back three months per pass
                // lands in each earlier quarter once.
                int quarter = ((d.getMonthValue() + 8) % 12) / 3 + 1;
                int fyYear = d.getMonthValue() >= 4 ? d.getYear() : d.getYear() - 1;
                cbxPeriod.addItem("Q" + quarter + " " + fyYear);
            }
        } else if ("Yearly".equals(type)) {
            int fyYear = now.getMonthValue() >= 4 ? now.getYear() : now.getYear() - 1;
            for (int i = 0; i < 3; i++) {
                cbxPeriod.addItem("FY " + (fyYear - i));
            }
        } else {
            for (int i = 0; i < 24; i++) {
                LocalDate d = now.minusMonths(i);
                String month = d.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
                cbxPeriod.addItem(month + " " + d.getYear());
            }
        }

        if (cbxPeriod.getItemCount() > 0) {
            cbxPeriod.setSelectedIndex(0);
        }
    }

    /**
     * Parses the selected text in the format loadPeriod wrote and sets From and To to its first
     * and last day; it returns early when nothing is selected, as when the list is empty.
     */
    private void applyPeriod() {
        Object selected = cbxPeriod.getSelectedItem();
        if (selected == null) {
            return;
        }

        String type = String.valueOf(cbxReturnType.getSelectedItem());
        String value = selected.toString();
        LocalDate from;
        LocalDate to;

        if ("Quarterly".equals(type)) {
            // In "Q3 Y" the quarter digit is at index 1 and the year starts at index 3; Q3 gives 1
            // April Y plus 6 months, so 1 October Y to 31 December Y, while Q4 runs from 1 January
            // to 31 March of Y+1.
            int quarter = Integer.parseInt(value.substring(1, 2));
            int year = Integer.parseInt(value.substring(3));
            from = LocalDate.of(year, 4, 1).plusMonths((quarter - 1) * 3L);
            to = from.plusMonths(3).minusDays(1);
        } else if ("Yearly".equals(type)) {
            int year = Integer.parseInt(value.replace("FY ", "").trim());
            from = LocalDate.of(year, 4, 1);
            to = LocalDate.of(year + 1, 3, 31);
        } else {
            // Prefixing "01 " turns "Feb Y" into a full date; the end uses lengthOfMonth, so
            // February ends on the 28th, or on the 29th in a leap year.
            LocalDate d = LocalDate.parse("01 " + value,
                    DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
            from = d.withDayOfMonth(1);
            to = d.withDayOfMonth(d.lengthOfMonth());
        }

        pkrF.setDate(toUtilDate(from));
        pkrT.setDate(toUtilDate(to));
    }

    /**
     * Gives midnight at the start of the day in the system time zone, which getPeriod and export
     * then widen to the end of the day.
     */
    private Date toUtilDate(LocalDate date) {
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Section numbers for the three table rows; their order must stay in step with gstColumns and
     * with the cases in openDetail.
     */
    String[] tblNo
            = {
                "3.1",
                "3.2",
                "4"
            };

        String[] gstColumns
            = {
                "Outward and Inward Supplies (liable to reverse charge)",
                "Inter-State supplies to Unregistered, Composition and UIN holders",
                "Eligible ITC"
            };

    RootPanel root;
    Tables tblStyle;
    DefaultTableModel tModel;
    JXTable table;
    DatePicker pkrF, pkrT;
    ComboBox<String> cbxReturnType, cbxPeriod;
    Button btnLoad, btnCsv, btnJSon;
}
