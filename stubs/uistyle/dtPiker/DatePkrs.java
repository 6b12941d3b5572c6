/* Stand-in for the maker's library uistyle: the picked day of a JXDatePicker as text or as its first/last millisecond. */
package uistyle.dtPiker;

import com.peasx.desktop.conf.Application;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Objects;

import org.jdesktop.swingx.JXDatePicker;

public class DatePkrs {

    public static String getStrDate(JXDatePicker picker) {
        Date date = picker.getDate();
        return date == null ? "" : new SimpleDateFormat(Application.DATE_FORMAT).format(date);
    }

    /* 00:00:00.000 of the picked day. */
    public static long getFirstMillis(JXDatePicker picker) {
        return startOf(day(picker));
    }

    /* 23:59:59.999 of the picked day. */
    public static long getLastMillis(JXDatePicker picker) {
        return startOf(day(picker).plusDays(1)) - 1;
    }

    private static LocalDate day(JXDatePicker picker) {
        Date date = Objects.requireNonNull(picker.getDate(), "no date picked");
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
