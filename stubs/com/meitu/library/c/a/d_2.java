// Stand-in for the maker's camera render SDK: camera render session (resume/pause).
package com.meitu.library.c.a;

public class d_2 {

    public void p() {
    }

    public void q() {
    }
}
