// Stand-in for the maker's native imaging SDK: parsed plist container (dict or array), entries in file order.
package com.meitu.core.parse;

import java.util.ArrayList;

public class MteDict {

    final ArrayList<String> mKeys = new ArrayList<>();
    final ArrayList<Object> mValues = new ArrayList<>();

    void put(String key, Object value) {
        mKeys.add(key);
        mValues.add(value);
    }

    public Object objectForIndex(int index) {
        return index >= 0 && index < mValues.size() ? mValues.get(index) : null;
    }

    public Object objectForKey(String key) {
        int i = mKeys.indexOf(key);
        return i < 0 ? null : mValues.get(i);
    }

    public boolean booleanValueForKey(String key) {
        Object v = objectForKey(key);
        return v instanceof Boolean ? (Boolean) v : v != null && ("true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString()));
    }
}
