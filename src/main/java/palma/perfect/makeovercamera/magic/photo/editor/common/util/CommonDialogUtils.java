/*
 * Builds and shows a system AlertDialog from the given texts and listeners, and returns it so the
 * caller can dismiss it later.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Plain system dialogs. A null text leaves that part out.
 */
public class CommonDialogUtils {

    public static AlertDialog showSimpleDialog(Activity activity, String title, String message,
            String negativeText, DialogInterface.OnClickListener negativeListener,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        // Negative text and listener come before positive ones, the reverse of
        // AppUtils.showAlertDialog. The dismiss listener runs on every dismissal, whether by
        // button or by cancel.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .setOnDismissListener(dismissListener)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }
}
