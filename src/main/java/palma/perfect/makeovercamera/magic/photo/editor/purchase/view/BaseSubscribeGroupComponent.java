/*
 * Base fragment for a three-option subscription picker (1, 3 and 12 months) whose check boxes act
 * as a single-choice group. initViews starts in a loading state with the pay button disabled.
 * Prices then arrive through setSubscribeText and loadSubscribeSuccess, and a failure arrives as a
 * LoadState event on EventBus. Checking a box runs switchCheckedView, which updates the footer
 * text, stores the new mSubscribeType and lets subclasses react through onSwitchCheckedView; the
 * pay button hands that type to the presenter. Purchase and ownership results go to a
 * GoodsCallback if one is set; otherwise the hosting activity finishes after 300 ms.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makeup.library.common.ui.BaseFragment;
import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.DayTextUtil;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.LanguageUtil;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.ViewAnimUtils;
import com.meitu.library.application.BaseApplication;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.PurchaseView;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.SubscribeStateChangeEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.LoadState;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchasePresenter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.SubscribeDetailPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe.SubscribeTypeProvider;

public abstract class BaseSubscribeGroupComponent extends BaseFragment
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    SubscribeTypeProvider, PurchaseView, PayButtonView {

  private static final String TAG = "BaseSubscribeGroupComponent";

  private CheckBox mSubscribe_1_cb;
  private CheckBox mSubscribe_3_cb;
  private CheckBox mSubscribe_12_cb;

  protected TextView mSubscribe_1_tv;
  protected TextView mSubscribe_3_tv;
  protected TextView mSubscribe_12_tv;

  protected TextView mLoadingView;
  private View mSubscribeLayout;

  private TextView mTvFreeDaysTips;

  private Button mSubscribeBtn;

  private TextView mSubscribeFreeTv;

  /**
   * Optional receiver of purchase outcomes. While it is null, a successful buy, an owned product
   * or a state-1 SubscribeStateChangeEvent closes the activity instead.
   */
  private GoodsCallback onGoodsCallback;

  /**
   * Current selection. It starts at Subscribe_12 and is replaced only at the end of
   * switchCheckedView, so the pay button sends the last checked option.
   */
  private SubscribeGroupComponent.SubscribeType mSubscribeType = SubscribeGroupComponent.SubscribeType.Subscribe_12;

  /**
   * Must be non-null before initWidgets runs, because that method attaches purchase presenters to
   * it; clicks, price refreshes and resume also go through it.
   */
  SubscribeDetailPresenter mPresenter;

  /**
   * Read from the purchase_type argument. It stays null when that argument is absent or of another
   * type, and it is passed as is when a subscription success is recorded.
   */
  private PurchaseInfo.PurchaseType mPurchaseType;

  /**
   * Makes the three check boxes behave like radio buttons. The box just checked is disabled so
   * tapping it cannot uncheck it, and every other box is re-enabled and unchecked. Unchecking
   * fires onCheckedChanged with isChecked false, which that handler ignores, so nothing recurses.
   */
  private void resetCheckBoxEnable(CompoundButton buttonView, CompoundButton view) {
    if (view == buttonView) {
      buttonView.setEnabled(false);
      buttonView.setClickable(false);
    } else {
      view.setEnabled(true);
      view.setClickable(true);
      view.setChecked(false);
    }
  }

  /**
   * Takes the previous selection first and the new one second. The second parameter shadows the
   * field, so the field keeps the old value until the last line. The resId chooses the price text
   * for the new plan and uses the yearly one for any type other than 1 or 3 months.
   */
  private void switchCheckedView(SubscribeGroupComponent.SubscribeType subscribeType, SubscribeGroupComponent.SubscribeType mSubscribeType) {
    int resId = 0;
    if (mSubscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_1) {
      resId = R.string.subscription_cta_1_month_price;
    } else if (mSubscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_3) {
      resId = R.string.subscription_cta_3_months_price;
    } else {
      resId = R.string.subscription_cta_year_price;
    }

    String priceString = "";
    if (AbTestConfig.getConfigBoolean("sub_total_price_display", false)
            && !TextUtils.isEmpty(priceString)) {
      mSubscribeFreeTv.setText(this.mActivity.getString(resId, priceString));
    } else {
      mSubscribeFreeTv.setText(R.string.subscription_cancel_anytime);
    }
    ViewAnimUtils.showOrHide(0 > 0, new View[]{this.mTvFreeDaysTips});
    mTvFreeDaysTips.setText(mActivity.getString(R.string.subscription_new_user_trial,
            0 + " " + DayTextUtil.getDayUnit(0, "")));
    // The hook runs before the field is updated, so getSubscribeType() inside it still returns the
    // old plan.
    onSwitchCheckedView(subscribeType, mSubscribeType);
    this.mSubscribeType = mSubscribeType;
  }

  /**
   * Lets subclasses restyle the option rows. For example, after the yearly box is preselected,
   * checking the 1-month box calls this with (Subscribe_12, Subscribe_1).
   */
  protected abstract void onSwitchCheckedView(SubscribeGroupComponent.SubscribeType oldSubscribeType, SubscribeGroupComponent.SubscribeType newSubscribeType);

  @NonNull
  @Override
  public SubscribeGroupComponent.SubscribeType getSubscribeType() {
    return mSubscribeType;
  }

  /**
   * Preselects 3 months when the locale country is BR and 12 months everywhere else. Checking an
   * unchecked box fires onCheckedChanged, so initViews must already have assigned the boxes and
   * their listeners.
   */
  public void initCheckedView() {
    String country = LanguageUtil.getCurrentLocale().getCountry();
    if (TextUtils.equals("BR", country)) {
      mSubscribe_3_cb.setChecked(true);
    } else {
      mSubscribe_12_cb.setChecked(true);
    }
  }

  @Override
  protected void initData(Bundle args, Bundle savedInstanceState) {
    if (args != null) {
      Serializable serializable = args.getSerializable("purchase_type");
      if (serializable instanceof PurchaseInfo.PurchaseType) {
        mPurchaseType = (PurchaseInfo.PurchaseType) serializable;
        EffectMapStore.recordPurchaseType(mPurchaseType);
      }
    }
    initCheckedView();
  }

  /**
   * Starts in a loading state. The option list is INVISIBLE so it keeps its space, the loading
   * text is shown, and the pay button stays disabled until loadSubscribeSuccess runs.
   */
  protected void initViews() {
    mLoadingView = findViewById(R.id.subscribe_loading_view);

    mSubscribeLayout = findViewById(R.id.subscribe_items_layout);
    mSubscribeLayout.setVisibility(View.INVISIBLE);
    mLoadingView.setVisibility(View.VISIBLE);

    mSubscribeBtn = findViewById(R.id.subscribe_pay_btn);
    mSubscribeBtn.setOnClickListener(this);
    mSubscribeFreeTv = findViewById(R.id.subscribe_free_tv);
    mTvFreeDaysTips = findViewById(R.id.tvFreeDaysTips);
    mSubscribeBtn.setEnabled(false);

    mSubscribe_1_cb = findViewById(R.id.subscribe_1_month_cb);
    mSubscribe_3_cb = findViewById(R.id.subscribe_3_month_cb);
    mSubscribe_12_cb  = findViewById(R.id.subscribe_12_month_cb);

    // All three boxes use this fragment as their listener, and onCheckedChanged tells them apart
    // by view id.
    mSubscribe_1_cb.setOnCheckedChangeListener(this);
    mSubscribe_3_cb.setOnCheckedChangeListener(this);
    mSubscribe_12_cb.setOnCheckedChangeListener(this);

    mSubscribe_1_tv = findViewById(R.id.subscribe_1_month_tv);
    mSubscribe_3_tv = findViewById(R.id.subscribe_3_month_tv);
    mSubscribe_12_tv = findViewById(R.id.subscribe_12_month_tv);
  }

  @Override
  protected void initWidgets() {
    // Views are looked up first so that later presenter callbacks find them. The EventBus
    // registration here is paired with the unregister in onDestroy.
    initViews();
    mPresenter.attachPresenter(new PurchasePresenter(this.mActivity, this));
    EventBus.getDefault().register(this);
    this.mPresenter.setPurchasePresenter(new PurchasePresenter(this.mActivity, this));
  }

  /**
   * Puts the failure message in the loading view and hides the option list and both footer tips.
   * The pay button stays off until a later success.
   */
  public void loadSubscribeFail() {
    DebugLog.d(TAG, "loadSubscribeFail...");
    mSubscribeBtn.setEnabled(false);
    mSubscribeLayout.setVisibility(View.INVISIBLE);
    mLoadingView.setVisibility(View.VISIBLE);
    mLoadingView.setText(getResources().getText(R.string.load_prices_failed));
    ViewAnimUtils.setVisible(false, mTvFreeDaysTips, mSubscribeFreeTv);
  }

  public void loadSubscribeSuccess() {
    DebugLog.d(TAG, "loadSubscribeSuccess...");
    mSubscribeBtn.setEnabled(true);
    mSubscribeLayout.setVisibility(View.VISIBLE);
    mLoadingView.setVisibility(View.GONE);
  }

  @Override
  public void onBuyGoodsSuccess(@NonNull String goodsId) {
    // A registered GoodsCallback takes over completely. Otherwise a subscription product is
    // recorded with mPurchaseType, and the activity finishes after 300 ms on mHandler.
    if (onGoodsCallback != null) {
      onGoodsCallback.onBuyGoodsSuccess(goodsId);
    } else {
      if (PurchaseFreeUtilsKt.isSubscriptionProduct(goodsId)) {
        EffectMapStore.recordSubscribeSuccess(mPurchaseType, goodsId);
      }
      mHandler.postDelayed(() -> BaseSubscribeGroupComponent.this.finishActivity(), 300);
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Only checking matters here. The unchecked events caused by resetCheckBoxEnable fall through
    // without effect.
    if (isChecked) {
      switch (buttonView.getId()) {
        case R.id.subscribe_1_month_cb:
          switchCheckedView(mSubscribeType, SubscribeGroupComponent.SubscribeType.Subscribe_1);
          break;
        case R.id.subscribe_3_month_cb:
          switchCheckedView(mSubscribeType, SubscribeGroupComponent.SubscribeType.Subscribe_3);
          break;
        case R.id.subscribe_12_month_cb:
          switchCheckedView(mSubscribeType, SubscribeGroupComponent.SubscribeType.Subscribe_12);
          break;
        default:
      }
      // Runs after switchCheckedView and leaves the checked box disabled and the other two enabled
      // and unchecked.
      resetCheckBoxEnable(buttonView, mSubscribe_1_cb);
      resetCheckBoxEnable(buttonView, mSubscribe_3_cb);
      resetCheckBoxEnable(buttonView, mSubscribe_12_cb);
    }
  }

  @Override
  public void onClick(View v) {
    // Drops taps that ClickGuard treats as too fast, so a double tap does not call
    // selectSubscribeType twice.
    if (ClickGuard.isFastClick()) {
      return;
    }

    switch (v.getId()) {
      case R.id.subscribe_pay_btn:
        mPresenter.selectSubscribeType(this.mSubscribeType);
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onLoadSubscribeSuccess(boolean loadState) {
    // A false result is ignored here; the failure state comes from the loaded_failed LoadState
    // event instead.
    if (loadState) {
      loadSubscribeSuccess();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LoadState loadState) {
    // Delivered on the main thread. A successful load asks the presenter to refresh the details, a
    // failed load shows the failure UI and a toast, and any other state string is ignored.
    if (TextUtils.equals("loaded_success", loadState.state)) {
      this.mPresenter.refreshDetail();
    } else if (TextUtils.equals("loaded_failed", loadState.state)) {
      loadSubscribeFail();
      ToastUtils.show(BaseApplication.a(), R.string.google_play_setup_failure);
    }
  }

  @Override
  public void onOwnedGoods(@NonNull String goodsId) {
    // Same rule as a purchase: the callback handles it when set; otherwise the activity closes
    // after the same 300 ms delay.
    if (onGoodsCallback != null) {
      onGoodsCallback.onOwnedGoods(goodsId);
    } else {
      mHandler.postDelayed(() -> BaseSubscribeGroupComponent.this.finishActivity(), 300);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    mPresenter.onResume();
  }

  public void setOnGoodsCallback(GoodsCallback onGoodsCallback) {
    this.onGoodsCallback = onGoodsCallback;
  }

  @Override
  public void setSubscribeText(SubscribeGroupComponent.SubscribeType subscribeType, String priceString) {
    DebugLog.d(TAG, "setSubscribeText subscribeType :" + subscribeType +
        ", priceText :" + priceString + " ...");
    // Fills the matching option row by formatting its string resource with priceString. A null or
    // other type changes nothing.
    if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_1) {
      mSubscribe_1_tv.setText(String.format(getResources().getString(R.string.subscription_1month_option), priceString));
    } else if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_3) {
      mSubscribe_3_tv.setText(String.format(getResources().getString(R.string.subscription_3months_option), priceString));
    } else if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_12) {
      mSubscribe_12_tv.setText(String.format(getResources().getString(R.string.subscription_12months_option), priceString));
    }
  }
  @Override
  public void showToast(int resId) {
    ToastUtils.show(BaseApplication.getApplication(), resId);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(SubscribeStateChangeEvent event) {
    // State 1 with no GoodsCallback closes the activity after 300 ms; any other state is ignored.
    if (1 == event.getState() && onGoodsCallback == null) {
      mHandler.postDelayed(() -> BaseSubscribeGroupComponent.this.finishActivity(), 300);
    }
  }

  /**
   * Lets an embedding screen handle results itself instead of having the activity closed.
   */
  public interface GoodsCallback {

    void onBuyGoodsSuccess(@NonNull String goodsId);

    void onOwnedGoods(@NonNull String goodsId);
}
}
