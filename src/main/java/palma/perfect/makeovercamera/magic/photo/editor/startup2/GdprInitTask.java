/*
 * Calls initGdprData, which is empty, only when GdprConfig reports the product switch on. It then
 * marks consent as given whatever that switch says and registers the app's CrashHandler.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.common.CrashHandler;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.GdprAgreement;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.GdprConfig;

public class GdprInitTask extends SyncInitTask {
    public GdprInitTask() {
        super(GdprInitTask.class.getName());
    }

    @Override
    protected void onInit(Context context) {
        if (GdprConfig.getInstance().isProductSwitchOn()) {
            initGdprData(context);
        }
        GdprAgreement.setAgreed(true);
        CrashHandler.Companion.getInstance().register();
    }

    private void initGdprData(Context context) {
    }
}
