// Stand-in for the maker's utility library: server response envelope (read by Gson).
package com.makeup.library.http;

public class DataModel<T> {

    public T data;
}
