/*
 * Abstract base for every entry a My Kit list can hold: subclasses give the name and free flag,
 * and may override the purchase check, free-use count and routing, whose defaults here mean
 * locked, none and not handled.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public abstract class BaseFunctionModel implements Serializable {

  public boolean isInMykit(){
    return MyKitManager.getInstance().isInSnapshot(this);
  }

  public abstract String getFunctionName(Context context);

  public boolean routerTofunction() {
    return false;
  }

  public abstract boolean isFreeFunction();

  protected Bundle getARouterBundle() {
    Bundle bundle = new Bundle();
    return bundle;
  }

  protected boolean isInAppPurchase(){
    return false;
  }

  /**
   * The global free switch unlocks every entry; otherwise the subclass's isInAppPurchase decides,
   * and by default it returns false.
   */
  public boolean isUnlock() {
    if(PurchaseFreeUtilsKt.isFreeEnabled()){
      return true;
    }
    return isInAppPurchase();
  }

  public int getFreeCount(){
    return 0;
  }

  public boolean isNew(){
    return false;
  }

  public void reportSavedToMykitManage(){

  }
}
