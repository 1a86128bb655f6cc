package palma.perfect.makeovercamera.magic.photo.editor.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Plain message dialogs; a null text leaves that part (title or button) out. */
public class CommonDialogUtils {

    public static AlertDialog showSimpleDialog(Activity activity, String title, String message,
                                               String positiveText, DialogInterface.OnClickListener positiveListener,
                                               String negativeText, DialogInterface.OnClickListener negativeListener,
                                               DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setOnDismissListener(dismissListener);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
