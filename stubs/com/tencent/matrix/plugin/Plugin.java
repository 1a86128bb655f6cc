// Stand-in for Tencent Matrix's Plugin: a monitor that can be started; here it monitors nothing.
package com.tencent.matrix.plugin;

public abstract class Plugin {
    public void start() {
    }
}
