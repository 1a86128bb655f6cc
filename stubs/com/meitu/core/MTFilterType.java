// Stand-in for the maker's native imaging SDK: uniform value types of the filter renderer.
package com.meitu.core;

public class MTFilterType {

    public static final int uvt_FLOAT = 0;
    public static final int uvt_VECT3 = 2;
}
