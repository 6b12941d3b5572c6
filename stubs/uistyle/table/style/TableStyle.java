/* Stand-in for the maker's library uistyle: header font, column hiding, cell alignment and row clearing of a JTable. */
package uistyle.table.style;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

public class TableStyle {

    public static final int CELL_ALIGN_RIGHT = SwingConstants.RIGHT;
    public static final int CELL_ALIGN_CENTER = SwingConstants.CENTER;

    private final JTable table;

    public TableStyle(JTable table) {
        this.table = table;
    }

    public void changeHeader() {
        JTableHeader header = table.getTableHeader();
        header.setFont(header.getFont().deriveFont(Font.BOLD));
    }

    /* The column stays in the table (view and model numbers stay equal), only squeezed to width 0. */
    public void HideColumn(int col) {
        TableColumn column = table.getColumnModel().getColumn(col);
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setPreferredWidth(0);
    }

    public void cellAlign(int col, int align) {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(align);
        table.getColumnModel().getColumn(col).setCellRenderer(renderer);
    }

    /* Columns fill the view; a JXTable scrolls sideways instead of squeezing columns that do not fit. */
    public void autoResize() {
        if (table instanceof JXTable) {
            ((JXTable) table).setHorizontalScrollEnabled(true);
        } else {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }
    }

    public void ClearRows() {
        ((DefaultTableModel) table.getModel()).setRowCount(0);
    }
}
