/*
 * Marks consent as given for four SDK keys through GdprAgreement, then reapplies the app language.
 * As a ContextInitTask, onInit receives the result of BaseApplication.a().
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import com.makeup.library.common.util.LanguageUtil;

import palma.perfect.makeovercamera.magic.photo.editor.gdpr.GdprAgreement;

public class AnalyticsConsentTask extends ContextInitTask {
    public AnalyticsConsentTask() {
        super(AnalyticsConsentTask.class.getName());
    }

    @Override
    protected void onInit(Context context) {
        GdprAgreement.setAgreed("MTAnalytis", true);
        GdprAgreement.setAgreed("Fabric", true);
        GdprAgreement.setAgreed("AppsFlyer", true);
        GdprAgreement.setAgreed("Flurry", true);
        LanguageUtil.updateLanguage(context, false);
    }
}
