// Stand-in for Tencent Matrix's IOCanaryPlugin (obfuscated name iocanary.b_2): watches no IO.
package com.tencent.matrix.iocanary;

import com.tencent.matrix.plugin.Plugin;

public class b_2 extends Plugin {
    public b_2(com.tencent.matrix.iocanary.c.a_2 config) {
    }
}
