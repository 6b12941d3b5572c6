/* Stand-in for the maker's library com.peasx.desktop: formats a date held as epoch milliseconds. */
package com.peasx.desktop.utils.xtra;

import com.peasx.desktop.conf.Application;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimes {

    public String getStrDate(long millis) {
        return getStrDate(millis, Application.DATE_FORMAT);
    }

    public String getStrDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
