/*
 * Presenter of the subscription picker. On resume it first makes sure the product infos are
 * loaded, then shows the prices; if a price is missing it asks PurchaseManager to query them
 * again. The sku of each plan comes from the current product info: month, three months or year.
 * Choosing a plan either reports that it is already owned or starts billing's buy flow, and a
 * toast is shown when neither can happen.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import android.text.TextUtils;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.anjlab.android.iab.v3.SkuDetails;

import analytics.event.track.core.EventTracker;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ProductInfos;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.BaseSubscribeGroupComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupComponent.SubscribeType;

/**
 * Drives the subscription picker: loads the plans and their prices from billing, and starts
 * billing's buy flow for the chosen plan. Prices that can't be loaded come back as LoadState.
 */
public class SubscribeDetailPresenter extends BasePresenter<BaseSubscribeGroupComponent> {

    private PurchasePresenter purchasePresenter;

    public void attachPresenter(PurchasePresenter purchasePresenter) {
        this.purchasePresenter = purchasePresenter;
        EventTracker.logEvent("enter_sub_detail");
    }

    public void setPurchasePresenter(PurchasePresenter purchasePresenter) {
        this.purchasePresenter = purchasePresenter;
    }

    @Override
    public void onResume() {
        // When the infos are not loaded yet, only their loading starts here; prices are not
        // checked until the infos exist.
        if (ActivityOfferUtilsKt.getProductInfos() == null) {
            ActivityOfferUtilsKt.loadProductInfos();
        } else if (!refreshDetail()) {
            PurchaseManager.UnlockChecker.queryProducts();
        }
    }

    /**
     * Shows the plans once billing has the price of every one; false while a price is missing.
     */
    public boolean refreshDetail() {
        // Each plan is checked before any text is set, so the view never shows only part of the
        // prices.
        for (SubscribeType type : SubscribeType.values()) {
            if (PurchaseManager.INSTANCE.getSkuDetails(getSku(type)) == null) {
                return false;
            }
        }
        ProductInfos infos = ActivityOfferUtilsKt.getProductInfos();
        for (SubscribeType type : SubscribeType.values()) {
            SkuDetails details = PurchaseManager.INSTANCE.getSkuDetails(getSku(type));
            getMvpView().setSubscribeText(type, details.priceText);
            // A promotion plan shows the regular plan's price struck through, and its discount.
            if (infos.isActivityProductInfo(type)) {
                // The regular price comes from productInfo and the discount from
                // currentProductInfo; with no regular price, an empty string is shown.
                ProductInfos.ProductInfoBean.SubscribeBean regularBean = getBean(infos.productInfo, type);
                SkuDetails regular = regularBean == null ? null : PurchaseManager.INSTANCE.getSkuDetails(regularBean.productId);
                getMvpView().onSetSubscribeExternalText(type, details.priceText, regular == null ? "" : regular.priceText,
                        getBean(infos.currentProductInfo, type).discount + "%");
            }
        }
        getMvpView().onLoadSubscribeSuccess(true);
        return true;
    }

    public void selectSubscribeType(SubscribeType type) {
        String sku = getSku(type);
        // An already owned plan is passed to the view and no buy flow starts.
        if (PurchaseManager.isPurchased(sku)) {
            getMvpView().onOwnedGoods(sku);
        } else if (TextUtils.isEmpty(sku) || !PurchaseManager.INSTANCE.purchase(activity, sku)) {
            getMvpView().showToast(R.string.google_play_setup_failure);
        }
    }

    private static String getSku(SubscribeType type) {
        ProductInfos infos = ActivityOfferUtilsKt.getProductInfos();
        ProductInfos.ProductInfoBean.SubscribeBean bean = infos == null ? null : getBean(infos.currentProductInfo, type);
        // Answers an empty string when the infos are not loaded or the plan has no entry.
        return bean == null ? "" : bean.productId;
    }

    private static ProductInfos.ProductInfoBean.SubscribeBean getBean(ProductInfos.ProductInfoBean info, SubscribeType type) {
        // Subscribe_1 maps to month and Subscribe_3 to three_months; any other type, which here
        // means Subscribe_12, maps to year.
        if (type == SubscribeType.Subscribe_1) {
            return info.month;
        } else if (type == SubscribeType.Subscribe_3) {
            return info.three_months;
        }
        return info.year;
    }
}
