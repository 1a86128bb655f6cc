// Stand-in for the maker's native imaging SDK: filter renderer with an intensity, passes the texture through.
package com.meitu.render;

public class b_2 extends MTEffectRender {

    private float mAlpha = 1f;

    public void b(float alpha) {
        mAlpha = alpha;
    }
}
