/*
 * Represents one makeup look as a My Kit entry, built by FunctionModelManager from a makeup bean.
 * Unlike filters, it keys its purchase and free-use lookups by the look's name, and it identifies
 * itself by name plus id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import analytics.event.track.core.EventTracker;

import java.io.Serializable;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class MakeupFunctionModel extends BaseFunctionModel implements Serializable {

  public String id;
  public String name;
  public String image;
  private int purchase_status;

  public MakeupFunctionModel(String id, String name, int purchase_status, String image) {
    super();
    this.id = id;
    this.name = name;
    this.purchase_status = purchase_status;
    this.image = image;
  }

  @Override public boolean equals(@Nullable Object obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Two looks are equal when both name and id match as text, and hashCode is built from the same
    // pair so equal looks hash alike.
    if (obj instanceof MakeupFunctionModel) {
      MakeupFunctionModel model = (MakeupFunctionModel) obj;
      return TextUtils.equals(name, model.name) && TextUtils.equals(id, model.id);
    }
    return false;
  }

  @Override public String getFunctionName(Context context) {
    return name;
  }

  @Override public boolean isFreeFunction() {
    return purchase_status == 0;
  }

  @Override protected boolean isInAppPurchase() {
    // Status 2 counts as bought only when the purchase helper reports the look's name as unlocked.
    return purchase_status == 2 && PurchaseFreeUtilsKt.isUnlocked(name);
  }

  @Override public int getFreeCount() {
    // Returns zero when the look is free or unlocked; otherwise it returns the free uses stored
    // under the look's name.
    return isFreeFunction() || isUnlock() ? 0 : PurchaseFreeUtilsKt.getProductFreeTimes(name);
  }

  @Override public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (id != null ? id.hashCode() : 0);
    return result;
  }

  @Override public void reportSavedToMykitManage() {
    EventTracker.logEvent("mykit_saved_with_makeup", "makeup_id", id);
  }

  public int getMyLookImageRes() {
    return R.drawable.custom_makeup_profile;
  }
}
