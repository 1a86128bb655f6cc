// Stand-in for the maker's utility library: string checks.
package com.makeup.library.common.util;

public class StringUtil {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0;
    }
}
