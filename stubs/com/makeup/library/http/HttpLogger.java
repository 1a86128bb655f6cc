// Stand-in for the maker's utility library: HTTP log tag.
package com.makeup.library.http;

public class HttpLogger {

    public static final String TAG = "HttpLogger";
}
