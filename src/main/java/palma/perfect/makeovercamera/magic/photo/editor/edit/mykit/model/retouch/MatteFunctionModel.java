/*
 * Paid matte retouch entry linked to /MatteFragment, the same screen the highlighter entry opens.
 * Its routing sends the highlight flag as false, and its purchase state and free uses share one
 * product id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager.UnlockChecker;

public class MatteFunctionModel extends RetouchFunctionModel {

  @Override public boolean isFreeFunction() {
    return false;
  }

  @Override public String getFunctionName(Context context) {
    return context.getString(R.string.edit_beauty_matte);
  }

  @Override protected boolean isInAppPurchase() {
    // isUnlock checks this only when the global free switch is off, and the same product id drives
    // getFreeCount.
    return UnlockChecker.isPurchased("palma.perfect.makeovercamera.magic.photo.editor.unlock_matter");
  }

  @Override public int getFreeCount() {
    return PurchaseFreeUtilsKt.getProductFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_matter");
  }

  @Override public boolean routerTofunction() {
    String link = getLink();
    if (!TextUtils.isEmpty(link)) {
      Bundle bundle = getARouterBundle();
      // Setting the flag to false explicitly keeps the shared screen out of the highlighter mode
      // that HighlighterFunctionModel selects with true.
      bundle.putBoolean("args_high_light_key", false);
      EditARouter.getInstance()
          .buildRouter(link)
          .setBundle(bundle)
          .setNeedImg2OriAnim(false)
          .setSubsLast(true)
          .navigate();
      // Returns true once navigation is issued; an empty link skips navigation and returns false.
      return true;
    }
    return false;
  }

  @Override protected String getFunctionNameNoTranslate() {
    return "Matte";
  }

  @Override public String getLink() {
    return "/MatteFragment";
  }

  @Override public int getImageRes() {
    return R.drawable.ic_main_matte_normal;
  }
}
