package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Points at the My Look entry, the first item of the makeup list, from above. A tap anywhere closes it.
 */
public class MyLookPopupWindow extends PopupWindow {

    public MyLookPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_my_look_tip, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(v -> dismiss());
    }

    public void show(View anchor) {
        View content = getContentView();
        content.measure(0, 0);
        showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
    }
}
