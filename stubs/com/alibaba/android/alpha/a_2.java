// Stand-in for Alibaba alpha's AlphaConfig (obfuscated name a_2): the logging switch.
package com.alibaba.android.alpha;

public class a_2 {
    static volatile boolean loggable;

    public static void a(boolean isLoggable) {
        loggable = isLoggable;
    }
}
