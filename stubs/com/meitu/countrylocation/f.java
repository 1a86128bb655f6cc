// Stand-in for the maker's country locator SDK: locator options.
package com.meitu.countrylocation;

public class f {

    private int mTimeout;

    public void c(int timeoutMs) {
        mTimeout = timeoutMs;
    }
}
