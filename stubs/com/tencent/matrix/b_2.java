// Stand-in for Tencent Matrix (obfuscated name b_2, builder b_2.b_3): holds the installed plugins; nothing is monitored.
package com.tencent.matrix;

import android.app.Application;

import com.tencent.matrix.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private static b_2 instance;
    private final List<Plugin> plugins;

    /**
     * Matrix's own constructor calls init on each plugin with the application and the plugin
     * listener; this stub only stores the list, so no plugin is ever initialised, and the builder
     * drops the application.
     */
    private b_2(List<Plugin> plugins) {
        this.plugins = plugins;
    }

    public static void a(b_2 matrix) {
        instance = matrix;
    }

    public static class b_3 {
        private final List<Plugin> plugins = new ArrayList<>();
        private Object pluginListener;

        public b_3(Application application) {
        }

        public b_3 a(Object pluginListener) {
            this.pluginListener = pluginListener;
            return this;
        }

        public b_3 a(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public b_2 a() {
            return new b_2(plugins);
        }
    }
}
