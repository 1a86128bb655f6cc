// Stand-in for the maker's utility library: HTTP constants; the server base URL comes from a system property.
package com.makeup.library.http;

public class HttpConstants {

    public static final String TAG = "Http";

    public static String getBaseUrl() {
        return System.getProperty("standin.server.url", "http://127.0.0.1:8080/");
    }
}
