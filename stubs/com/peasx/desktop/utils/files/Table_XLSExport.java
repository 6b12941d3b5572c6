/* Stand-in for the maker's library com.peasx.desktop: a small frame asking where to save a table as .xls. */
package com.peasx.desktop.utils.files;

import app.ui.controls.Button;
import app.ui.controls.Label;

import java.io.File;
import java.io.UncheckedIOException;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class Table_XLSExport extends JInternalFrame {

    private final JTable table;
    private final String[] headers;
    private final int[] columns;
    private final JTextField fPath = new JTextField(System.getProperty("user.home") + File.separator + "HSN_Summary", 30);
    private final Label lResult = new Label(" ");

    public Table_XLSExport(JTable table, String[] headers, int[] columns) {
        super("EXCEL EXPORT", false, true);
        this.table = table;
        this.headers = headers;
        this.columns = columns;

        Button btnBrowse = new Button().text("BROWSE").bordered();
        Button btnSave = new Button().text("SAVE").bordered();
        btnBrowse.addActionListener(e -> browse());
        btnSave.addActionListener(e -> save());

        JPanel pane = new JPanel(new MigLayout("insets 12, gap 8, wrap 3", "[][grow][]", "[][]"));
        pane.add(new Label("File"));
        pane.add(fPath, "growx");
        pane.add(btnBrowse);
        pane.add(lResult, "span 2, growx");
        pane.add(btnSave);
        setContentPane(pane);
        pack();
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser(new File(fPath.getText()).getParentFile());
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            fPath.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void save() {
        String path = fPath.getText().trim().replaceFirst("(?i)\\.xls$", "");
        try {
            new Table_To_Excel()
                    .setColumnNames(headers)
                    .setColumns(columns)
                    .setFileName(path)
                    .setTable(table)
                    .export();
            lResult.setText("Saved: " + path + ".xls");
        } catch (UncheckedIOException ex) {
            lResult.setText("Not saved: " + ex.getCause().getMessage());
        }
    }
}
