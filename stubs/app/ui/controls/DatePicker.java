/* Stand-in for the maker's library app.ui: a JXDatePicker showing the program's date format. */
package app.ui.controls;

import com.peasx.desktop.conf.Application;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.JXDatePicker;

public class DatePicker extends JXDatePicker {

    // the frame the picker sits in; the stand-in has no use for it
    public DatePicker(JInternalFrame frame) {
        setFormats(Application.DATE_FORMAT);
    }
}
