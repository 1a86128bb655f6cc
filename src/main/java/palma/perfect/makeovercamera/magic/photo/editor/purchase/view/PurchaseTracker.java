/*
 * Logs analytics events for clicks and views in the task unlock dialog, each tagged with the enum
 * name of the feature.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import analytics.event.track.core.EventTracker;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo.PurchaseType;

/**
 * Statistics of the task unlock dialog, by the paid feature it unlocks.
 */
final class PurchaseTracker {

    private PurchaseTracker() {
    }

    /**
     * Each method logs one fixed event name under the key "type".
     */
    static void trackWatchAd(PurchaseType type) {
        EventTracker.logEvent("unlock_watch_ad_click", "type", type.name());
    }

    static void trackShareClick(PurchaseType type) {
        EventTracker.logEvent("unlock_share_click", "type", type.name());
    }

    static void trackShareShown(PurchaseType type) {
        EventTracker.logEvent("unlock_share_show", "type", type.name());
    }
}
