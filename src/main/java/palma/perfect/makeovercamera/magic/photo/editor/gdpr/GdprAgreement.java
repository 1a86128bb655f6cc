package palma.perfect.makeovercamera.magic.photo.editor.gdpr;

import com.makeup.library.common.util.PreferencesHelper;
import com.meitu.library.application.BaseApplication;

/**
 * The user's GDPR answer: agreement for the whole app and per SDK, and whether the question was answered
 * (read back by GdprConfig.isUserCheckedGdpr).
 */
public class GdprAgreement {

    private static PreferencesHelper prefs() {
        return new PreferencesHelper(BaseApplication.a(), "gdpr_config");
    }

    public static void setAgreed(boolean agreed) {
        prefs().put("gdpr_agreed", agreed);
    }

    public static void setAgreed(String sdk, boolean agreed) {
        prefs().put("gdpr_agreed_" + sdk, agreed);
    }

    public static void setAnswered(boolean answered) {
        prefs().put("is_user_check_gdpr_option", answered);
    }
}
