// Stand-in for the maker's utility library: day unit label.
package com.makeup.library.common.util;

public class DayTextUtil {

    public static String getDayUnit(int days, String suffix) {
        return (days == 1 ? "day" : "days") + (suffix == null ? "" : suffix);
    }
}
