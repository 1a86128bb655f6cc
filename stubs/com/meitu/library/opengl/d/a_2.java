// Stand-in for the maker's GL editing SDK: GL tool configuration, with the clear colour.
package com.meitu.library.opengl.d;

public class a_2 {

    public static final float i = 0f;
    public static final float j = 0f;
    public static final float k = 0f;
}
