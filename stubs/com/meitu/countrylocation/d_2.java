// Stand-in for the maker's country locator SDK: locator; no source is queried, so it reports failure.
package com.meitu.countrylocation;

import android.content.Context;

public class d_2 {

    private e_2 mListener;

    public d_2(Context context, f options, Localizer.Type[] types) {
    }

    public void a(e_2 listener) {
        mListener = listener;
    }

    public void f() {
        if (mListener != null) {
            mListener.onFailed();
        }
    }
}
