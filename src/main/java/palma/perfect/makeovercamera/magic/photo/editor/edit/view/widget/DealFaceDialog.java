/*
 * Builds a white, padded vertical layout in code that holds a message line and a right-aligned
 * text button, then installs it as the dialog's content. The message starts from a string
 * resource, and setMessage can replace it. The button first calls whatever listener
 * setOnConfirmClickListener stored, then dismisses.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Tells the user that the face tool cannot work on this photo (no face found). Its one button
 * runs the confirm listener and closes the dialog.
 */
public class DealFaceDialog extends Dialog {

    private final TextView messageView;
    private View.OnClickListener confirmListener;

    public DealFaceDialog(Activity activity) {
        super(activity);
        // Converts twenty density-independent pixels to pixels. At density 2.0 this gives 40, and
        // the int cast truncates any fraction.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        messageView = new TextView(activity);
        messageView.setText(R.string.no_face_tips);
        messageView.setTextColor(Color.DKGRAY);
        root.addView(messageView);
        TextView button = new TextView(activity);
        button.setId(R.id.confirm_positive);
        button.setText(R.string.ok);
        button.setGravity(Gravity.END);
        button.setPadding(0, padding, 0, 0);
        // The listener field is read at click time, not captured here, so it can be set or swapped
        // any time before the tap. With none set, the tap only closes the dialog.
        button.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            dismiss();
        });
        root.addView(button);
        setContentView(root);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
