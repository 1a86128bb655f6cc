// Stand-in for Tencent Matrix's PluginListener: told of plugin events; no plugin reports any here.
package com.tencent.matrix.plugin;

public interface PluginListener {
}
