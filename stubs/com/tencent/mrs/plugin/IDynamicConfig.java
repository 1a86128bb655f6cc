// Stand-in for Tencent Matrix's IDynamicConfig (a = the typed get overloads): reads a config value with a default.
package com.tencent.mrs.plugin;

public interface IDynamicConfig {
    String get(String key, String defStr);

    boolean a(String key, boolean defBool);

    int a(String key, int defInt);

    long a(String key, long defLong);

    float a(String key, float defFloat);
}
