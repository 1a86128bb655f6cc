/*
 * Holds the subscription offer: base product info, an optional promotional activity and the
 * currentProductInfo that callers read. Call makeData once the fields are filled. It registers any
 * new product ids with PurchaseManager.UnlockChecker and then builds currentProductInfo. The id
 * getters and isActivityProductInfo read only that merged result. ActivityInfoBean reports the
 * promotion's remaining time using an uptime anchor that makeData records.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import android.os.SystemClock;

import com.makeup.library.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupComponent;

public class ProductInfos {
    public ActivityInfoBean activityInfo;
    public ProductInfoBean productInfo;
    /**
     * Starts as an empty bean. makeData then either replaces it with the productInfo object itself
     * or fills its three tiers from the activity and base info.
     */
    public ProductInfoBean currentProductInfo;

    public ProductInfos() {
        currentProductInfo = new ProductInfoBean();
    }

    /**
     * Gathers up to six ids, the three base tiers and then the three activity tiers, and only
     * contacts PurchaseManager when at least one is new. productInfo must be non-null here.
     */
    private void setRemoteProducts() {
        List<String> productIds = new ArrayList<>();
        addProductId(productIds, productInfo.month);
        addProductId(productIds, productInfo.three_months);
        addProductId(productIds, productInfo.year);

        if (hasActivity()) {
            addProductId(productIds, activityInfo.productInfo.month);
            addProductId(productIds, activityInfo.productInfo.three_months);
            addProductId(productIds, activityInfo.productInfo.year);
        }

        if (productIds.size() > 0) {
            PurchaseManager.UnlockChecker.addProductIds(productIds);
            PurchaseManager.UnlockChecker.queryProducts();
        }
    }

    /**
     * A missing bean, an empty id or an id the checker already holds is skipped, so a repeat
     * makeData call adds nothing already known.
     */
    private void addProductId(List<String> ids, ProductInfoBean.SubscribeBean subscribeBean) {
        if (subscribeBean != null && StringUtil.isNotEmpty(subscribeBean.productId) && !PurchaseManager.UnlockChecker.containsProduct(subscribeBean.productId)) {
            ids.add(subscribeBean.productId);
        }
    }

    /**
     * Returns an empty string rather than null when currentProductInfo or its three-month tier is
     * absent.
     */
    public String get3MonthProductId() {
        if (currentProductInfo != null) {
            ProductInfoBean.SubscribeBean subscribeBean = currentProductInfo.three_months;
            if (subscribeBean != null) {
                return subscribeBean.productId;
            }
        }

        return "";
    }

    public String getMonthProductId() {
        ProductInfoBean.SubscribeBean subscribeBean = currentProductInfo.month;
        if (subscribeBean != null) {
            return subscribeBean.productId;
        } else {
            return "";
        }
    }

    public String getYearProductId() {
        if (currentProductInfo != null) {
            ProductInfoBean.SubscribeBean subscribeBean = currentProductInfo.year;
            if (subscribeBean != null) {
                return subscribeBean.productId;
            }
        }

        return "";
    }

    public boolean hasActivity() {
        return activityInfo != null && activityInfo.productInfo != null;
    }

    /**
     * A null type or a missing tier bean throws inside the try and is caught, so the result falls
     * back to false.
     */
    public boolean isActivityProductInfo(SubscribeGroupComponent.SubscribeType subscribeType) {
        boolean ret = false;
        try {
            switch (subscribeType) {
                case Subscribe_1:
                    ret = currentProductInfo.month.isActivity;
                    break;
                case Subscribe_3:
                    ret = currentProductInfo.three_months.isActivity;
                    break;
                case Subscribe_12:
                    ret = currentProductInfo.year.isActivity;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * The do-while(false) lets break skip the merge when there is no activity, leaving
     * currentProductInfo as the same object as productInfo.
     */
    public ProductInfos makeData() {

        setRemoteProducts();

        do {
            if (!hasActivity()) {
                currentProductInfo = productInfo;
                break;
            }

            // Records the device uptime in seconds as the anchor from which getRestTimestamp
            // counts elapsed time.
            activityInfo.requestAnchorTimestamp = SystemClock.elapsedRealtime() / 1000;

            ProductInfoBean.SubscribeBean year = this.activityInfo.productInfo.year;
            if (year != null) {
                // Each activity tier present is flagged isActivity on the activity bean itself and
                // used directly. A missing tier falls back to the base tier, whose flag is left
                // unchanged.
                year.isActivity = true;
                this.currentProductInfo.year = year;
            } else {
                this.currentProductInfo.year = this.productInfo.year;
            }

            ProductInfoBean.SubscribeBean month3 = this.activityInfo.productInfo.three_months;
            if (month3 != null) {
                month3.isActivity = true;
                this.currentProductInfo.three_months = month3;
            } else {
                this.currentProductInfo.three_months = this.productInfo.three_months;
            }

            ProductInfoBean.SubscribeBean month1 = this.activityInfo.productInfo.month;
            if (month1 != null) {
                month1.isActivity = true;
                this.currentProductInfo.month = month1;
            } else {
                this.currentProductInfo.month = this.productInfo.month;
            }
        } while (false);
        return this;
    }

    @Override
    public String toString() {
        return "ProductInfos{" +
                "activityInfo=" + activityInfo +
                ", productInfo=" + productInfo +
                ", currentProductInfo=" + currentProductInfo +
                '}';
    }

    public static class ProductInfoBean {
        public SubscribeBean month;
        public SubscribeBean three_months;
        public SubscribeBean year;

        @Override
        public String toString() {
            return "ProductInfoBean{" +
                    "month=" + month +
                    ", three_months=" + three_months +
                    ", year=" + year +
                    '}';
        }

        public static class SubscribeBean {
            public int discount;
            public String productId;
            public boolean isActivity;

            @Override
            public String toString() {
                return "SubscribeBean{" +
                        "discount=" + discount +
                        ", productId='" + productId + '\'' +
                        ", isActivity=" + isActivity +
                        '}';
            }
        }
    }

    //<editor-fold defaultstate="collapsed" desc="活动信息">
    public static class ActivityInfoBean {
        public String name;
        public long start;
        public long end;

        public long currentTimestamp;
        public long requestAnchorTimestamp;

        /**
         * Remaining time is end minus currentTimestamp minus the seconds elapsed since the anchor,
         * floored at 0. For example, end 1000, currentTimestamp 400, anchor 50 and uptime 110 give
         * 1000 - 400 - 60 = 540. This only holds if end and currentTimestamp are in seconds.
         */
        public long getRestTimestamp() {
            long elapsedTimestamp = (SystemClock.elapsedRealtime() / 1000) - this.requestAnchorTimestamp;
            return Math.max(this.end - this.currentTimestamp - elapsedTimestamp, 0);
        }

        public ProductInfoBean productInfo;

        @Override
        public String toString() {
            return "ActivityInfoBean{" +
                    "name='" + name + '\'' +
                    ", start=" + start +
                    ", end=" + end +
                    ", currentTimestamp=" + currentTimestamp +
                    ", requestAnchorTimestamp=" + requestAnchorTimestamp +
                    ", productInfo=" + productInfo +
                    '}';

        }
    }
    //</editor-fold>
}
