// Stand-in for the maker's utility library: HTTP manager log tag.
package com.makeup.library.http;

public class HttpManager {

    public static final String TAG = "HttpManager";
}
