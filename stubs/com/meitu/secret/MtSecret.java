// Stand-in for the maker's native SDK: native key store init (nothing to init).
package com.meitu.secret;

import android.content.Context;

public class MtSecret {

    public static void a(Context context) {
    }
}
