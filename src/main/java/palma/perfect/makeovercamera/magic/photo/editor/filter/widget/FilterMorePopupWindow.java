/*
 * Shows a small tip bubble anchored just above a given view, with either a new-filters message or
 * a get-more message. show builds the window at once but places it through parent.post, so the
 * anchor has been laid out first. dismiss sets a flag that cancels that placement if it has not
 * run yet. The window takes no focus and closes on an outside touch.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.makeup.library.common.util.DebugLog;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class FilterMorePopupWindow extends PopupWindow {

    private static final String TAG = "FilterMorePopWindow";

    /**
     * Only TYPE_NEW_FILTERS changes the text; TYPE_DEFAULT, TYPE_GET_MORE and any other value show
     * the get-more message.
     */
    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_GET_MORE = 1;

    public static final int TYPE_NEW_FILTERS = 2;

    private View contentView;

    /**
     * Set by dismiss; it lets a dismiss that arrives before the posted placement stop the bubble
     * from ever appearing.
     */
    private boolean dismissRequested;

    public FilterMorePopupWindow(Context context, int type) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_filter_more, null);

        TextView tvInfo = (TextView) contentView.findViewById(R.id.tv_info);
        if (type == TYPE_NEW_FILTERS) {
            tvInfo.setText(context.getResources().getString(R.string.filter_new_filters));
        } else {
            tvInfo.setText(context.getResources().getString(R.string.action_filter_store_get_more));
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.main_tips_pop_anim);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(false);
        setOutsideTouchable(true);
    }

    public static FilterMorePopupWindow show(View parent, int type) {
        FilterMorePopupWindow window = new FilterMorePopupWindow(parent.getContext(), type);
        parent.post(() -> {
            if (window.dismissRequested) {
                DebugLog.debug(TAG, "hasRequestDismiss return...");
                return;
            }
            int[] location = new int[2];
            parent.getLocationInWindow(location);

            // The content is measured with no constraints because the window is not shown yet, so
            // its natural height is needed to place the bubble above the anchor. A height of 0
            // aborts the show.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            window.contentView.measure(widthMeasureSpec, heightMeasureSpec);
            int contentHeight = window.contentView.getMeasuredHeight();
            if (contentHeight == 0) {
                DebugLog.debug(TAG, "showPopupWindow return...");
                return;
            }
            DebugLog.info(TAG, "showPopupWindow y :" + location[1] + ", contentHeight :" + contentHeight);
            // y is the anchor's top minus the bubble height plus 12dp, so the bubble's bottom
            // overlaps the anchor slightly. For example, an anchor at y 800 with a 100px bubble at
            // 3x density (12dp is 36px) gives y 736. x is 10dp in from the end edge.
            window.showAtLocation(parent, Gravity.END | Gravity.TOP, DimenUtils.dp2px(10.0f),
                    location[1] - contentHeight + DimenUtils.dp2px(12.0f));
        });
        return window;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is set even if the window never showed, which is what cancels a pending
        // placement.
        this.dismissRequested = true;
    }
}
