// Stand-in for a Tencent Matrix utility (obfuscated name util.a_2): its set-up call does nothing.
package com.tencent.matrix.util;

public class a_2 {
    public static void b() {
    }
}
