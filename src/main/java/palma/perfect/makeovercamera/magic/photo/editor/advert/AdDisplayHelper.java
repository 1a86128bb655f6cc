package palma.perfect.makeovercamera.magic.photo.editor.advert;

import android.app.Activity;
import android.app.AlertDialog;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Shows the help of a screen; 23 is My Kit's manage screen.
 */
public class AdDisplayHelper {
    public static final int HELP_MYKIT = 23;

    public static void show(Activity activity, int helpId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(helpId == HELP_MYKIT ? R.string.help_mykit_manage : R.string.help_general)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
