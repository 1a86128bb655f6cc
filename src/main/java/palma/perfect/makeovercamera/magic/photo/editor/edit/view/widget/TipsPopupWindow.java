/*
 * Shows a one-line tip in a popup sized to its text. The constructor inflates the tip layout once
 * and keeps its text view. showTips sets the text from the TIPS row of the window's type, then
 * shows the window at the given place. getContentHeight measures the content on demand, so the
 * height is known before the window appears.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * One-line tip bubble of the editor. The type picks a set of tips and showTips picks one of them.
 */
public class TipsPopupWindow extends PopupWindow {

    public static final int TYPE_COMPARE = 0;
    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_RESET = 2;

    /**
     * Rows follow the TYPE_ constants; in the history row, index 0 is undo and 1 is redo.
     */
    private static final int[][] TIPS = {
            {R.string.edit_tip_compare},
            {R.string.edit_tip_undo, R.string.edit_tip_redo},
            {R.string.edit_tip_reset}};

    private final int mType;
    private final TextView mTextView;

    public TipsPopupWindow(Activity activity, int type) {
        super(activity.getLayoutInflater().inflate(R.layout.popup_edit_tips, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mType = type;
        mTextView = getContentView().findViewById(R.id.tv_edit_tips);
        // Inflated without a parent: measuring it in getContentHeight, then setting a text, needs them.
        getContentView().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOutsideTouchable(true);
    }

    public int getContentHeight() {
        View content = getContentView();
        // UNSPECIFIED in both directions lets the text take its natural size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return content.getMeasuredHeight();
    }

    public void showTips(View parent, int gravity, int x, int y, int index) {
        // index must fit the type's row: 0 or 1 for TYPE_HISTORY, and only 0 for the other types.
        // Any other index throws ArrayIndexOutOfBoundsException.
        mTextView.setText(TIPS[mType][index]);
        showAtLocation(parent, gravity, x, y);
    }
}
