// Stand-in for Tencent Matrix's TracePlugin (obfuscated name trace.b_2): traces nothing.
package com.tencent.matrix.trace;

import com.tencent.matrix.plugin.Plugin;

public class b_2 extends Plugin {
    public b_2(com.tencent.matrix.trace.c.b_2 config) {
    }
}
