/* Stand-in for the maker's library globals: first/last millisecond of a picked day (see uistyle DatePkrs). */
package globals;

import org.jdesktop.swingx.JXDatePicker;

import uistyle.dtPiker.DatePkrs;

public class DateSetter {

    public long getFirstMillisOfDay(JXDatePicker picker) {
        return DatePkrs.getFirstMillis(picker);
    }

    public long getLastMillisOfDay(JXDatePicker picker) {
        return DatePkrs.getLastMillis(picker);
    }
}
