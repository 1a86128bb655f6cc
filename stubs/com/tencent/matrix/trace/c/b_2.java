// Stand-in for Tencent Matrix's TraceConfig (obfuscated name trace.c.b_2, builder b_3): keeps the trace switches.
package com.tencent.matrix.trace.c;

import com.tencent.mrs.plugin.IDynamicConfig;

public class b_2 {
    final IDynamicConfig dynamicConfig;
    final String splashActivities;

    private b_2(IDynamicConfig dynamicConfig, String splashActivities) {
        this.dynamicConfig = dynamicConfig;
        this.splashActivities = splashActivities;
    }

    public static class b_3 {
        private IDynamicConfig dynamicConfig;
        private String splashActivities;

        public b_3 a(IDynamicConfig dynamicConfig) {
            this.dynamicConfig = dynamicConfig;
            return this;
        }

        /**
         * The switches a to f ignore their argument in this stub, while the builder of Matrix's
         * TraceConfig stores each switch in the config it builds.
         */
        public b_3 a(boolean enable) {
            return this;
        }

        public b_3 b(boolean enable) {
            return this;
        }

        public b_3 c(boolean enable) {
            return this;
        }

        public b_3 d(boolean enable) {
            return this;
        }

        public b_3 e(boolean enable) {
            return this;
        }

        public b_3 f(boolean enable) {
            return this;
        }

        public b_3 a(String splashActivities) {
            this.splashActivities = splashActivities;
            return this;
        }

        public b_2 a() {
            return new b_2(dynamicConfig, splashActivities);
        }
    }
}
