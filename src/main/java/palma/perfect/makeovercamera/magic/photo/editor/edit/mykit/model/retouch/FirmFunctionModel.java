/*
 * Paid firm retouch entry whose untranslated name is "Firm", whose name and icon come from the
 * wrinkle resources, and whose link is /RemoveWrinkleFragment. Both unlocking and free uses go
 * through the product key "firm".
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager.UnlockChecker;

public class FirmFunctionModel extends RetouchFunctionModel {

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_wrinkle);
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_wrinkle_normal;
    }

    @Override
    public boolean isFreeFunction() {
        return false;
    }

    @Override
    protected boolean isInAppPurchase() {
        // isUnlock consults this only when the global free switch is off.
        return UnlockChecker.isPurchased("firm");
    }

    @Override
    public int getFreeCount() {
        // Reads the count straight from the purchase helper under the same "firm" key used for
        // unlocking.
        return PurchaseFreeUtilsKt.getProductFreeTimes("firm");
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Firm";
    }

    @Override
    public String getLink() {
        return "/RemoveWrinkleFragment";
    }
}
