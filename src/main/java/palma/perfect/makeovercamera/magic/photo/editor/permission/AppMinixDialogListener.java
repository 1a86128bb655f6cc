/*
 * Callbacks for the dialog's grant and later buttons, each passed the dialog.
 */
package palma.perfect.makeovercamera.magic.photo.editor.permission;

import android.app.Dialog;

public interface AppMinixDialogListener {
    void onGrant(Dialog dialog);
    void onLater(Dialog dialog);
}
