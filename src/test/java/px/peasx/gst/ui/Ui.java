/*
 * Helpers that drive the screens from test code. Screens open in one shared desktop frame, which
 * is created lazily and touched only on the event thread. edt() and run() block until work on the
 * event thread finishes. waitFor polls a condition on the event thread until it holds or 15
 * seconds pass. The other helpers find components, answer file choosers and read exported .xls
 * files.
 */
package px.peasx.gst.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import px.peasx.gst.TestDb;

/**
 * Drives the screens as a user would: on the event thread, in one desktop, keys sent to the components.
 */
public final class Ui {

    /**
     * The seeded November period, as from/to millis for screens that take a period array.
     */
    public static final long[] PERIOD = {TestDb.FROM, TestDb.TO};

    /**
     * Shared by every test in the JVM: it is created on the first open() and reused afterwards,
     * and closeAll disposes only its frames.
     */
    private static JDesktopPane desktop;

    private Ui() {
    }

    /**
     * FutureTask keeps the task's result or exception, and get() rethrows an exception wrapped in
     * an ExecutionException. invokeAndWait throws an Error if called from the event thread, so
     * this must be called from the test thread.
     */
    public static <T> T edt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }

    public static void run(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** The model of the first table in a frame. */
    public static TableModel model(Container frame) {
        // all() walks the tree depth-first in component order, so this returns the first table in
        // that walk; a frame with no table throws IndexOutOfBoundsException.
        return all(frame, JTable.class, t -> true).get(0).getModel();
    }

    /** The text of every label in a frame. */
    public static String texts(Container frame) {
        return all(frame, JLabel.class, l -> true).stream().map(JLabel::getText).collect(Collectors.joining(" | "));
    }

    /** Makes the screen on the event thread and opens it in the desktop. */
    public static <T extends JInternalFrame> T open(Callable<T> screen) throws Exception {
        // Makes sure the database is seeded before the screen's constructor starts its queries.
        TestDb.init();
        return edt(() -> {
            if (desktop == null) {
                JFrame frame = new JFrame("GST tests");
                desktop = new JDesktopPane();
                frame.setContentPane(desktop);
                frame.setSize(1280, 800);
                frame.setVisible(true);
            }
            T f = screen.call();
            desktop.add(f);
            f.setVisible(true);
            return f;
        });
    }

    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // A 15-second deadline with 50 ms between checks. Each check runs on the event thread, so
        // it sees component state as it stands between events.
        long end = System.currentTimeMillis() + 15_000;
        while (!edt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Presses a key on the component; it returns at once, as a key that opens a dialog does not. */
    public static void key(JComponent c, int key, int modifiers) {
        // Only KEY_PRESSED is sent, with CHAR_UNDEFINED, so listeners that wait for a typed
        // character see nothing.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(
                new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, key, KeyEvent.CHAR_UNDEFINED)));
    }

    /** The newest frame of that type in the desktop, once it is there. */
    public static <T extends JInternalFrame> T opened(Class<T> type) throws Exception {
        // Waits until at least one frame of the type exists, then returns the first one found by
        // all().
        waitFor(type.getSimpleName(), () -> !all(desktop, type, f -> true).isEmpty());
        return edt(() -> all(desktop, type, f -> true).get(0));
    }

    public static void closeAll() throws Exception {
        edt(() -> {
            if (desktop != null) {
                for (JInternalFrame f : desktop.getAllFrames()) {
                    // Disposes every frame but keeps the desktop and its window for the next test.
                    f.dispose();
                }
            }
            return null;
        });
    }

    /**
     * Recursive and depth-first: a component is tested before its children, and the root itself is
     * never tested.
     */
    public static <T> List<T> all(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type, test));
            }
        }
        return found;
    }

    /** Answers the next file chooser with the folder or file. */
    public static void choose(File file) throws Exception {
        // Polls until a showing window holds a chooser, then selects the file on the event thread;
        // approveSelection closes the dialog as an approval.
        waitFor("a file chooser", () -> chooser() != null);
        edt(() -> {
            JFileChooser chooser = chooser();
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    private static JFileChooser chooser() {
        for (Window w : Window.getWindows()) {
            // Window.getWindows also returns windows that are no longer showing, so only showing
            // ones are searched and an old closed chooser is ignored.
            List<JFileChooser> found = w.isShowing() ? all(w, JFileChooser.class, c -> true) : List.of();
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /** The cells of an .xls file, as text. */
    public static List<List<String>> xls(File file) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // Reads only the first sheet; getStringCellValue throws for numeric or formula cells, so
        // every checked cell must hold text.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = book.getSheetAt(0);
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                row.forEach(cell -> cells.add(cell.getStringCellValue()));
                rows.add(cells);
            }
        }
        return rows;
    }
}
