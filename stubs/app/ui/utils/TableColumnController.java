/* Stand-in for the maker's library app.ui: a frame to pick the shown columns of a table and save the choice. */
package app.ui.utils;

import app.ui.controls.Button;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class TableColumnController extends JInternalFrame {

    public TableColumnController(ArrayList<TableColumnCtrl> cols, String name, Runnable onSave) {
        super("COLUMNS", true, true);

        JPanel list = new JPanel(new MigLayout("insets 8, wrap 1", "[grow]"));
        ArrayList<JCheckBox> boxes = new ArrayList<>();
        for (TableColumnCtrl col : cols) {
            JCheckBox box = new JCheckBox(col.getTitle(), col.isShown());
            box.setEnabled(!col.isLocked());
            boxes.add(box);
            list.add(box);
        }

        Button btnSave = new Button().text("SAVE").bordered();
        btnSave.addActionListener(e -> {
            for (int i = 0; i < cols.size(); i++) {
                cols.get(i).setShown(boxes.get(i).isSelected());
            }
            TableColumnCtrl.save(name, cols);
            onSave.run();
            dispose();
        });

        JPanel pane = new JPanel(new BorderLayout());
        pane.add(new JScrollPane(list), BorderLayout.CENTER);
        pane.add(btnSave, BorderLayout.SOUTH);
        setContentPane(pane);
        pack();
    }
}
