/* Stand-in for the maker's library com.peasx.desktop: common periods as {first millisecond, last millisecond}. */
package com.peasx.desktop.utils.xtra;

import java.time.LocalDate;
import java.time.ZoneId;

public class Duration {

    /* The Indian financial year (1 April to 31 March) that holds today. */
    public static long[] getAppDuration() {
        LocalDate today = LocalDate.now();
        int year = today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
        return period(LocalDate.of(year, 4, 1), LocalDate.of(year + 1, 3, 31));
    }

    public static long[] thisMonth() {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        return period(first, first.plusMonths(1).minusDays(1));
    }

    public static long[] lastMonth() {
        LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        return period(first, first.plusMonths(1).minusDays(1));
    }

    private static long[] period(LocalDate from, LocalDate to) {
        ZoneId zone = ZoneId.systemDefault();
        return new long[] {
            from.atStartOfDay(zone).toInstant().toEpochMilli(),
            to.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1
        };
    }
}
