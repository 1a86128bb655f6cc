/*
 * Shows a modal question about an unsaved photo, with at most one such dialog tracked in a static
 * field. show drops a dialog whose owner activity is gone or finishing, returns early if one is
 * already visible, and otherwise builds a new one bound to the given activity. Both buttons
 * dismiss it and clear the field; the yes button also posts an IdleMarker on the default EventBus.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.IdleMarker;

public class UnsavedPhotoDialog {

    /**
     * Holds the current dialog; it is cleared whenever a button closes it or its owner no longer
     * lives.
     */
    private static Dialog unsavedDialog;

    public static void show(final Activity activity) {

        // Nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog whose activity is finishing or destroyed is dropped.
        if (unsavedDialog != null) {
            Activity owner = unsavedDialog.getOwnerActivity();
            if (owner == null || owner.isFinishing() || owner.isDestroyed()) {
                unsavedDialog = null;
            }
        }
        // Keeps a single visible dialog; a second call while it shows is ignored.
        if (unsavedDialog != null && unsavedDialog.isShowing()) {
            return;
        }
        if (unsavedDialog != null && !unsavedDialog.isShowing()) {
            unsavedDialog = null;
        }

        unsavedDialog = new Dialog(activity, R.style.updateDialog);
        // The owner is stored so the next call can check whether this dialog's activity is still
        // alive.
        unsavedDialog.setOwnerActivity(activity);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_show_photo_not_save, null);
        unsavedDialog.setContentView(rootView);
        // Back and outside taps are both blocked, so the dialog closes only through its two
        // buttons.
        unsavedDialog.setCancelable(false);
        unsavedDialog.setCanceledOnTouchOutside(false);
        rootView.findViewById(R.id.dialog_no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsavedDialog.dismiss();
                unsavedDialog = null;
            }
        });
        rootView.findViewById(R.id.dialog_yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsavedDialog.dismiss();
                unsavedDialog = null;
                // Posted after the dialog is dismissed and the field cleared, so listeners see no
                // dialog still open.
                EventBus.getDefault().post(new IdleMarker());
            }
        });
        unsavedDialog.show();
    }
}
