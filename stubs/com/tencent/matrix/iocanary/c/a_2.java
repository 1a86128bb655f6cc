// Stand-in for Tencent Matrix's IOConfig (obfuscated name iocanary.c.a_2, builder b_2): keeps the dynamic config.
package com.tencent.matrix.iocanary.c;

import com.tencent.mrs.plugin.IDynamicConfig;

public class a_2 {
    final IDynamicConfig dynamicConfig;

    private a_2(IDynamicConfig dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public static class b_2 {
        private IDynamicConfig dynamicConfig;

        public b_2 a(IDynamicConfig dynamicConfig) {
            this.dynamicConfig = dynamicConfig;
            return this;
        }

        public a_2 a() {
            return new a_2(dynamicConfig);
        }
    }
}
