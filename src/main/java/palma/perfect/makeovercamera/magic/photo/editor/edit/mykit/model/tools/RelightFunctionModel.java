/*
 * Describes Relight, a paid tool whose trial state and default free-use count come from the
 * purchase helpers. It opens through its own router call with both builder flags set to true. Its
 * route name carries an "Edit" prefix that the analytics name "Relight" does not.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class RelightFunctionModel extends ToolsFunctionModel {

    @Override
    public int getImageRes() {
        return R.drawable.ic_sub_canvas_relight_normal;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_relight);
    }

    @Override
    public String getLink() {
        return "/ToolsFragment/EditRelightFragment";
    }

    @Override
    protected boolean isInAppPurchase() {
        // Trial status uses the lowercase key "relight", while getFreeCount keys on the RELIGHT
        // enum name.
        return PurchaseFreeUtilsKt.isTrialProduct("relight");
    }

    @Override
    public boolean isFreeFunction() {
        return false;
    }

    @Override
    public boolean routerTofunction() {
        // getLink is a non-empty constant, so navigation always happens and true is returned.
        if (!TextUtils.isEmpty(getLink())) {
            Bundle bundle = getARouterBundle();
            EditARouter.getInstance()
                    .buildRouter(getLink())
                    .setBundle(bundle)
                    .setNeedImg2OriAnim(true)
                    .setSubsLast(true)
                    .navigate();
            return true;
        }
        return false;
    }

    @Override
    public int getFreeCount() {
        // Default free-times lookup by enum name, the same pattern as Bokeh and Colors.
        return PurchaseFreeUtilsKt.getDefaultFreeTimes(PurchaseInfo.PurchaseType.RELIGHT.name());
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Relight";
    }
}
