package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.content.Context;

/**
 * One-time guides: each is shown until it is marked shown.
 */
public class GuidePreferences {

    private static final String KEY_FINE_TUNE_HELP = "guide_fine_tune_help";

    public static boolean needShowFineTuneHelp(Context context) {
        return PreferenceHelper.getBoolean(context, KEY_FINE_TUNE_HELP);
    }

    public static void setFineTuneHelpShown(Context context) {
        PreferenceHelper.putBoolean(context, KEY_FINE_TUNE_HELP, false);
    }
}
