// Stand-in for the maker's UI library: a row of page titles bound to a ViewPager, the current one highlighted.
package com.makeup.library.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class RVPIndicator extends LinearLayout {

    private final List<TextView> mTitles = new ArrayList<>();
    private int mTextSize;
    private int mTypefaceStyle = Typeface.NORMAL;
    private ViewPager mViewPager;

    public RVPIndicator(Context context) {
        this(context, null);
    }

    public RVPIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public int getTextSize() {
        return mTextSize;
    }

    /** Size in pixels, as getTextSize gives it. */
    public void setTextSize(int size) {
        mTextSize = size;
        for (TextView title : mTitles) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTypeface(int style) {
        mTypefaceStyle = style;
        for (TextView title : mTitles) {
            title.setTypeface(null, style);
        }
    }

    public void setTitleList(List<String> titles) {
        removeAllViews();
        mTitles.clear();
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            title.setTypeface(null, mTypefaceStyle);
            final int page = i;
            title.setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(page);
                }
                highlight(page);
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mTitles.add(title);
        }
        highlight(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                highlight(page);
            }
        });
        viewPager.setCurrentItem(position);
        highlight(position);
    }

    private void highlight(int page) {
        for (int i = 0; i < mTitles.size(); i++) {
            mTitles.get(i).setSelected(i == page);
            mTitles.get(i).setAlpha(i == page ? 1f : 0.5f);
        }
    }
}
