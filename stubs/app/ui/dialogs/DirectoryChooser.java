/* Stand-in for the maker's library app.ui: a JFileChooser that picks folders only. */
package app.ui.dialogs;

import java.io.File;

import javax.swing.JFileChooser;

public class DirectoryChooser extends JFileChooser {

    public DirectoryChooser(File dir) {
        super(dir);
        setFileSelectionMode(DIRECTORIES_ONLY);
    }
}
