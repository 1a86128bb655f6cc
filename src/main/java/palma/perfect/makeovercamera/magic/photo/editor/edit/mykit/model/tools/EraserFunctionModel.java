/*
 * Describes Eraser, a paid tool whose unlock state and free-use count are both keyed by the same
 * full product id string, not by a short trial key or an enum name. It opens through its own
 * router call with both builder flags set to true.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;

public class EraserFunctionModel extends ToolsFunctionModel {

    @Override
    public int getImageRes() {
        return R.drawable.ic_eraser_feature;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_eraser);
    }

    @Override
    public String getLink() {
        return "/ToolsFragment/EraserFragment";
    }

    @Override
    protected boolean isInAppPurchase() {
        // Checks the purchase manager's unlock state for the product id instead of the trial
        // helper the other paid tools use; getFreeCount passes the same id, so the two strings
        // must change together.
        return PurchaseManager.INSTANCE.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_eraser");
    }

    @Override
    public boolean isFreeFunction() {
        return false;
    }

    @Override
    public boolean routerTofunction() {
        // The constant route is non-empty, so this always navigates and returns true.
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
        // Uses the product free-times lookup with the full product id. Bokeh, Colors and Relight
        // call the default free-times lookup with an enum name instead.
        return PurchaseFreeUtilsKt.getProductFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_eraser");
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Eraser";
    }
}
