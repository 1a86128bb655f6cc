/*
 * Paid glitter retouch entry linked to /GlitterFragment, with a localized name, the untranslated
 * name "Glitter" and an icon. Its purchase state and free uses share one product id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager.UnlockChecker;

public class GlitterFunctionModel extends RetouchFunctionModel {

  @Override public boolean isFreeFunction() {
    return false;
  }

  @Override public String getFunctionName(Context context) {
    return context.getString(R.string.edit_main_glitter);
  }

  @Override protected boolean isInAppPurchase() {
    // The entry counts as bought only once this product id is purchased, and isUnlock asks only
    // when the global free switch is off.
    return UnlockChecker.isPurchased("palma.perfect.makeovercamera.magic.photo.editor.unlock_glitter");
  }

  @Override public int getFreeCount() {
    // Uses the same product id as the purchase check, so trials and the purchase stay tied to one
    // product.
    return PurchaseFreeUtilsKt.getProductFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_glitter");
  }

  @Override protected String getFunctionNameNoTranslate() {
    return "Glitter";
  }

  @Override public String getLink() {
    return "/GlitterFragment";
  }

  @Override public int getImageRes() {
    return R.drawable.ic_glitters_default;
  }
}
