/*
 * Shows a popup on a transparent background that states a subscription saving. The constructor
 * inflates the layout, sizes the window and looks up the saving text view once. setSaveAmount then
 * fills that view through a format string.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class SubscribeSavePopupWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private TextView saveTextView;

    public SubscribeSavePopupWindow(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.subscribe_save_popup_window_layout, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        // The window wraps its content, so the match-parent width given to the inflated view does
        // not stretch the popup past the layout's own size.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.main_tips_pop_anim);
        // A transparent background keeps the layout's own shape visible around its edges.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        saveTextView = contentView.findViewById(R.id.subscribe_month_save_tv);
    }

    public void setSaveAmount(String amount) {
        // A null or empty amount leaves the text as the layout defines it.
        if (null != saveTextView && !TextUtils.isEmpty(amount)) {
            // The amount fills the placeholder in the subscription_save string.
            saveTextView.setText(String.format(context.getResources().getString(R.string.subscription_save), amount));
        }
    }
}
