/* Stand-in for the maker's library com.peasx.desktop: an amount as text with two decimals, no grouping. */
package com.peasx.desktop.utils.xtra;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Decimals {

    public static String get2(double value) {
        return get2(BigDecimal.valueOf(value));
    }

    public static String get2(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_EVEN).toPlainString();
    }
}
