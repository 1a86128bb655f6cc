/*
 * Wraps a ScrollView so that one listener hears each change of scroll position and, after every
 * layout pass, the height of the first child, which is the full scrollable content height.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports scrolls and, after each layout, the full height of its content.
 */
public class MTScrollerView extends ScrollView {

    private OnScrolledListener mListener;

    public MTScrollerView(Context context) {
        super(context);
    }

    public MTScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrolledListener(OnScrolledListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // Only the new offsets are passed on, so a listener that needs the change since the
            // last scroll must keep the previous values itself.
            mListener.onScrolled(l, t);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs on every layout, not only when changed is true, so the same height can arrive
        // repeatedly; a view with no child reports nothing.
        if (mListener != null && getChildCount() > 0) {
            mListener.onScrolledMaxHeightCalculated(getChildAt(0).getHeight());
        }
    }

    public interface OnScrolledListener {
        void onScrolled(int scrollX, int scrollY);

        void onScrolledMaxHeightCalculated(int maxScrolledHeight);
    }
}
