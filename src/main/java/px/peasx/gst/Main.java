/*
 * Launches the desktop GST module: main first runs schema.sql over a DbQuery connection, then
 * builds the window on the Swing event thread. Each menu item maps to a screen supplier, and
 * choosing one creates a fresh internal frame on the shared desktop pane, shrunk to fit inside it.
 */
package px.peasx.gst;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Supplier;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import px.peasx.gst.ui.gstr1.GSTR1_Home;
import px.peasx.gst.ui.gstr3b.GSTR3B_Dashboard;
import px.peasx.gst.ui.hsn.HSN_InvoiceSummary_P;
import px.peasx.gst.ui.hsn.HSN_InvoiceSummary_PR;
import px.peasx.gst.ui.hsn.HSN_InvoiceSummary_S;
import px.peasx.gst.ui.hsn.HSN_InvoiceSummary_SR;

/**
 * Starts the GST module: creates the schema on an empty database and opens the main window.
 */
public class Main {

    /**
     * Every opened screen shares this pane, and open adds each new internal frame here.
     */
    JDesktopPane desktop = new JDesktopPane();

    public static void main(String[] args) throws SQLException {
        // This runs before the UI is scheduled, so a failing script throws out of main and no
        // window opens.
        createSchema();
        SwingUtilities.invokeLater(() -> new Main().show());
    }

    /** Creates the tables and views of schema.sql that the database does not hold yet. */
    public static void createSchema() throws SQLException {
        // Try-with-resources closes the statement and the connection even when the script fails.
        try (Connection con = DbQuery.connect(); Statement st = con.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
        }
    }

    private void show() {
        JMenu gst = new JMenu("GST Returns");
        addItem(gst, "GSTR-1", GSTR1_Home::new);
        addItem(gst, "GSTR-3B", GSTR3B_Dashboard::new);

        JMenu hsn = new JMenu("HSN Summary");
        addItem(hsn, "Sale", HSN_InvoiceSummary_S::new);
        addItem(hsn, "Sale Return", HSN_InvoiceSummary_SR::new);
        addItem(hsn, "Purchase", HSN_InvoiceSummary_P::new);
        addItem(hsn, "Purchase Return", HSN_InvoiceSummary_PR::new);

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(gst);
        menuBar.add(hsn);

        JFrame frame = new JFrame("GST | " + Application.getCompany().getName());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setJMenuBar(menuBar);
        frame.setContentPane(desktop);
        frame.setSize(1280, 800);
        frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        frame.setVisible(true);
    }

    private void addItem(JMenu menu, String text, Supplier<JInternalFrame> screen) {
        JMenuItem item = new JMenuItem(text);
        // The supplier is called on each click, so choosing the same item twice opens two separate
        // frames.
        item.addActionListener(e -> open(screen.get()));
        menu.add(item);
    }

    private void open(JInternalFrame frame) {
        desktop.add(frame);
        // Each dimension is capped at the desktop's size. For example, a 1400x900 frame on a
        // 1280x760 desktop becomes 1280x760, while a smaller frame keeps its size.
        frame.setSize(Math.min(frame.getWidth(), desktop.getWidth()), Math.min(frame.getHeight(), desktop.getHeight()));
        frame.setVisible(true);
        frame.toFront();
    }
}
