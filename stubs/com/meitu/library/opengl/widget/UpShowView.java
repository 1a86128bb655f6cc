// Stand-in for the maker's GL editing SDK: brush-size preview overlay.
package com.meitu.library.opengl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UpShowView extends View {

    public UpShowView(Context context) {
        super(context);
    }

    public UpShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
