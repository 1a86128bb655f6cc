/*
 * Paid highlighter retouch entry that opens the same /MatteFragment link as the matte entry. Its
 * own routing passes true for args_high_light_key, where MatteFunctionModel passes false, and its
 * purchase state and free uses share one product id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager.UnlockChecker;

public class HighlighterFunctionModel extends RetouchFunctionModel {

  @Override public boolean isFreeFunction() {
    return false;
  }

  @Override public String getFunctionName(Context context) {
    return context.getString(R.string.edit_beauty_glow);
  }

  @Override protected boolean isInAppPurchase() {
    return UnlockChecker.isPurchased("palma.perfect.makeovercamera.magic.photo.editor.unlock_highlight");
  }

  @Override public int getFreeCount() {
    return PurchaseFreeUtilsKt.getProductFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_highlight");
  }

  @Override public boolean routerTofunction() {
    // Navigation is attempted only for a non-empty link, and then the method returns true;
    // otherwise it returns false, like the base default. Its router options match
    // MatteFunctionModel's, so the flag value is the only routing difference between the two
    // entries.
    String link = getLink();
    if (!TextUtils.isEmpty(link)) {
      Bundle bundle = getARouterBundle();
      // The matte screen doubles as the highlighter when this flag is set
      bundle.putBoolean("args_high_light_key", true);
      EditARouter.getInstance()
          .buildRouter(link)
          .setBundle(bundle)
          .setNeedImg2OriAnim(false)
          .setSubsLast(true)
          .navigate();
      return true;
    }
    return false;
  }

  @Override protected String getFunctionNameNoTranslate() {
    return "Highlighter";
  }

  @Override public String getLink() {
    return "/MatteFragment";
  }

  @Override public int getImageRes() {
    return R.drawable.ic_highlighter_default;
  }
}
