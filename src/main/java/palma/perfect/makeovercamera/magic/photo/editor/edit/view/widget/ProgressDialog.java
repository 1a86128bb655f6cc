/*
 * Inflates its layout in the constructor, so both views exist before any setProgress call.
 * setCancelable(false) stops back presses and outside taps from closing it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/** Loading dialog with a percent bar (downloads and processing of the edit tools). */
public class ProgressDialog extends Dialog {

    private final ProgressBar mProgressBar;
    private final TextView mProgressText;

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_edit_progress);
        setCancelable(false);
        mProgressBar = findViewById(R.id.pb_edit_progress);
        mProgressText = findViewById(R.id.tv_edit_progress);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // The bar and the label show the same value: 42 sets the bar to 42 and the text to "42%".
        mProgressText.setText(progress + "%");
    }
}
