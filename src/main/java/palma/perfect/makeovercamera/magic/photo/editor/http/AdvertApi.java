/*
 * Static wrappers that turn each advert, feature-lab and purchase call into one HttpManager
 * request with its own path and query parameters. The answer reaches the given callback as the
 * type its generic argument names. Text values are URL-encoded, while booleans and ints go in as
 * written. reportUrls takes no callback and only pings the listed URLs.
 */
package palma.perfect.makeovercamera.magic.photo.editor.http;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdIds;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertInfos;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.FeatureLab;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.IAPInfoResult;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.PurchaseExpireResultInfos;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ReportPurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ReportPurchaseResult;

/**
 * The advert server: home banners and ad slots, task adverts, the feature lab, ad reports and purchase checks.
 */
public class AdvertApi {

    /**
     * The home banners.
     */
    public static void requestAdverts(ApiCallback<AdvertInfos> callback, boolean freeEnabled) {
        HttpManager.request("GET", "advert/banner", "free=" + freeEnabled, callback);
    }

    /**
     * Same answer type as the banner request, but for the slot named by the AdIds value; free is
     * sent as true or false.
     */
    public static void requestAdverts(ApiCallback<AdvertInfos> callback, boolean freeEnabled, AdIds adId) {
        HttpManager.request("GET", "advert/slot/" + adId.getAdId(), "free=" + freeEnabled, callback);
    }

    public static void requestTaskAdverts(ApiCallback<AdvertInfos> callback, int materialId) {
        HttpManager.request("GET", "advert/task", "materialId=" + materialId, callback);
    }

    public static void requestFeatureLab(ApiCallback<FeatureLab> callback) {
        HttpManager.request("GET", "featurelab", "", callback);
    }

    /**
     * A null list is ignored; each URL is pinged on its own and failures are only logged, so one
     * bad URL does not stop the rest.
     */
    public static void reportUrls(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            HttpManager.ping(url);
        }
    }

    public static void requestPurchaseExpireTime(String orderId, ApiCallback<PurchaseExpireResultInfos> callback) {
        HttpManager.request("GET", "purchase/expire", "orderId=" + HttpManager.encode(orderId), callback);
    }

    /**
     * POST, but the parameters travel in the query string like those of every HttpManager request;
     * sku and token are encoded, productType goes in as a number.
     */
    public static void verifyPurchase(int productType, String sku, String purchaseToken, ApiCallback<IAPInfoResult> callback) {
        HttpManager.request("POST", "purchase/verify", "productType=" + productType + "&sku=" + HttpManager.encode(sku)
                + "&token=" + HttpManager.encode(purchaseToken), callback);
    }

    /**
     * info must not be null; its order id, sku and token are each read and encoded.
     */
    public static void reportPurchase(ReportPurchaseInfo info, ApiCallback<ReportPurchaseResult> callback) {
        HttpManager.request("POST", "purchase/report", "orderId=" + HttpManager.encode(info.getOrderId())
                + "&sku=" + HttpManager.encode(info.getSku()) + "&token=" + HttpManager.encode(info.getPurchaseToken()), callback);
    }
}
