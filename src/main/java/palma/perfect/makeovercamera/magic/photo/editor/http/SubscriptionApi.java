package palma.perfect.makeovercamera.magic.photo.editor.http;

import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ProductInfos;

/**
 * The subscription plans on offer and the running promotion.
 */
public class SubscriptionApi {

    public static void requestProductInfos(ApiCallback<ProductInfos> callback) {
        HttpManager.request("GET", "purchase/products", "", callback);
    }
}
