/*
 * Wraps a ViewPager and a row of dots in one frame. setPagerAdapter builds one dot per page, and
 * each page change recolours the dots before telling the listener. The dot count is fixed when the
 * adapter is set, so an adapter whose page count changes later needs setPagerAdapter called again.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager of filter previews with one dot per page; the current page's dot is white. A listener set
 * before the adapter hears of the first page too.
 */
public class FilterPagerIndicator extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private OnPageSelectedListener listener;

    public FilterPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // A created pager has no id; a generated one gives it a unique id, which view state saving
        // and fragment-based adapters rely on.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dots sit centred 36 dp above the bottom edge, over the pages.
        dotsParams.bottomMargin = dp(36);
        addView(dots, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots are recoloured before the listener runs, so the listener already sees the
                // new current page marked.
                updateDots();
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        // Old dots are removed first, so setting a new adapter never adds to the dots of the
        // previous one.
        dots.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            // Each dot is 6 dp with 3 dp on each side, so 5 pages make a 60 dp row.
            params.leftMargin = params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        updateDots();
        // The first page is the selected one, so the listener shows its filter as a swipe would.
        if (listener != null && adapter.getCount() > 0) {
            listener.onPageSelected(pager.getCurrentItem());
        }
    }

    private void updateDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each call builds a fresh oval: opaque white for the current page and
            // half-transparent white for the rest.
            shape.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.argb(128, 255, 255, 255));
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        // dp is rounded to the nearest pixel; 6 dp at density 2.75 is 16.5 and becomes 17 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
