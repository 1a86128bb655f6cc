package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Bubble over the makeup list that points the user at My Look, the list's first item.
 */
public class MyLookPopupWindow extends PopupWindow {

    public MyLookPopupWindow(Context context) {
        super(View.inflate(context, R.layout.popup_edit_tips, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) getContentView().findViewById(R.id.tv_edit_tips)).setText(R.string.my_look_prompt_caption);
        setOutsideTouchable(true);
    }

    /**
     * Shows the bubble above the start of the anchor.
     */
    public void show(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
    }
}
