/*
 * Free beauty-magic retouch entry that routes to /BeautyMagicFragment. It still reports the free
 * uses stored for the beauty-magic product id, and its routing turns on the image-to-original
 * animation.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class MagicFunctionModel extends RetouchFunctionModel {

  @Override
  public boolean isFreeFunction() {
    return true;
  }

  @Override
  public String getFunctionName(Context context) {
    return context.getString(R.string.edit_main_beauty_magic);
  }

  @Override protected String getFunctionNameNoTranslate() {
    return "Magic";
  }

  @Override public int getFreeCount() {
    // The count is looked up by product id with no check of the free flag or the unlock state.
    return PurchaseFreeUtilsKt.getProductFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_beautymagic");
  }

  @Override
  public boolean routerTofunction() {
    // Navigates only for a non-empty link and then returns true. Unlike the matte and highlighter
    // entries, it adds no flag to the bundle and enables the image-to-original animation.
    String link = getLink();
    if (!TextUtils.isEmpty(link)) {
      Bundle bundle = getARouterBundle();
      EditARouter.getInstance()
          .buildRouter(link)
          .setBundle(bundle)
          .setNeedImg2OriAnim(true)
          .setSubsLast(true)
          .navigate();
      return true;
    }
    return false;
  }

  @Override
  protected String getLink() {
    return "/BeautyMagicFragment";
  }

  @Override
  public int getImageRes() {
    return R.drawable.ic_main_beauty_magic_normal;
  }
}
