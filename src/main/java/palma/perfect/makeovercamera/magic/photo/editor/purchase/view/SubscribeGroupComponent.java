/*
 * Subscription picker using its own layout, with the original-price, discount and total-price
 * hooks left empty.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import androidx.annotation.NonNull;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * The regular subscription picker: plan names with their prices, no original price, discount or
 * total.
 */
public class SubscribeGroupComponent extends BaseSubscribeGroupComponent {

  /**
   * SubscribeDetailPresenter walks these in declared order and maps each one to a plan.
   */
  public enum SubscribeType {
    Subscribe_1, Subscribe_3, Subscribe_12
  }

  /**
   * These overrides have empty bodies, so switching plans or setting a total or external price
   * changes nothing on this picker.
   */
  @Override
  protected void onSwitchCheckedView(SubscribeType oldSubscribeType, SubscribeType newSubscribeType) {
  }

  @Override
  public void setSubscribeTextTotalPrice(@NonNull SubscribeType type, @NonNull String price) {
  }

  @Override
  public void onSetSubscribeExternalText(@NonNull SubscribeType subscribeType, @NonNull String saveText,
      @NonNull String originText, @NonNull String offText) {
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.total_subscribe_items_layout;
  }
}
