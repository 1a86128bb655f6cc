package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import java.util.HashMap;
import java.util.Map;

import analytics.event.track.core.EventTracker;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo.PurchaseType;

/**
 * Purchase statistics: which paid feature led to the subscription page, the unlock or the
 * subscription, together with the effect values last applied to the photo.
 */
public final class EffectMapStore {

    private static Map<Integer, Float> effectMap = new HashMap<>();

    private EffectMapStore() {
    }

    /** A new photo is being chosen; the effects of the last one no longer count. */
    public static void preload() {
        effectMap = new HashMap<>();
    }

    public static void setEffectMap(Map<Integer, Float> map) {
        effectMap = new HashMap<>(map);
    }

    public static void recordPurchaseType(PurchaseType type) {
        record("subscribe_page_show", type, "");
    }

    public static void recordEnterDetail(PurchaseType type) {
        record("enter_sub_detail", type, "");
    }

    public static void recordSubscribeSuccess(PurchaseType type, String sku) {
        record("subscribe_success", type, sku);
    }

    public static void recordUnlock(PurchaseType type, String sku) {
        record("unlock_success", type, sku);
    }

    public static void recordHintUnlock(PurchaseType type, String sku) {
        record("hint_unlock_success", type, sku);
    }

    private static void record(String event, PurchaseType type, String sku) {
        EventTracker.logEvent(event, String.valueOf(type), sku + " " + effectMap);
    }
}
