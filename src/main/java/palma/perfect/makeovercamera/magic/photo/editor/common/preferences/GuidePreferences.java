package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.content.Context;

/**
 * Which first-use guides were already shown.
 */
public class GuidePreferences {
    private static final String KEY_FINE_TUNE_HELP = "guide_makeup_fine_tune_help";

    public static boolean needShowFineTuneHelp(Context context) {
        return PreferenceHelper.shouldShowGuide(context, KEY_FINE_TUNE_HELP);
    }

    public static void setFineTuneHelpShown(Context context) {
        PreferenceHelper.setShowGuide(context, KEY_FINE_TUNE_HELP, false);
    }
}
