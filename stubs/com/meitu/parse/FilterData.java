// Stand-in for the maker's native imaging SDK: filter description read from a filter's plist.
package com.meitu.parse;

import com.meitu.core.parse.MteDict;

public class FilterData {

    private final int mFilterId;
    private final String mFilterPath;
    private final MteDict mDict;

    FilterData(int filterId, String filterPath, MteDict dict) {
        mFilterId = filterId;
        mFilterPath = filterPath;
        mDict = dict;
    }

    private Object value(String key) {
        Object first = mDict == null ? null : mDict.objectForIndex(0);
        MteDict dict = first instanceof MteDict ? (MteDict) first : mDict;
        return dict == null ? null : dict.objectForKey(key);
    }

    public String getDarkStyle() {
        Object v = value("DarkStyle");
        return v == null ? null : v.toString();
    }

    public float getDarkAlpha() {
        Object v = value("DarkAlpha");
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }
}
