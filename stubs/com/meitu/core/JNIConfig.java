// Stand-in for the maker's native imaging SDK: native licence check, which always refuses here.
package com.meitu.core;

public class JNIConfig {

    public static boolean isApplicationLegal() {
        return false;
    }
}
