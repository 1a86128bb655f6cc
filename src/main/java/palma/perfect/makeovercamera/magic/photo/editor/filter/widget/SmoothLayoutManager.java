/*
 * Replaces the smooth scroll of a LinearLayoutManager with a LinearSmoothScroller whose speed
 * depends on the fixed duration and the RecyclerView's width. Scrolls to any position go through
 * that scroller.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scroll to a position takes about the given time.
 */
public class SmoothLayoutManager extends LinearLayoutManager {
    private final int duration;

    public SmoothLayoutManager(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel are chosen so that one full width takes duration ms. With
                // 300 ms and a width of 1080, a 540 px scroll takes about 150 ms, and longer
                // scrolls take longer. Math.max(1, …) avoids dividing by a zero width before
                // layout.
                return (float) duration / Math.max(1, recyclerView.getWidth());
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
