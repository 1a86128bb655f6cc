/*
 * Registers three event trackers with EventTracker, each built from the task's context, after
 * calling prepareAnalytics, which is empty.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import analytics.event.track.core.EventTracker;
import lib.common.stats.tracker.PrimaryEventTracker;
import lib.common.stats.tracker.SecondaryEventTracker;
import lib.common.stats.tracker.TertiaryEventTracker;

public class AnalyticsInitTask extends SyncInitTask {
    private String key;
    private String testKey;

    /**
     * StartInitManager passes the two keys it read from string resources, with the test key first.
     */
    public AnalyticsInitTask(String testKey, String key) {
        super(AnalyticsInitTask.class.getName());
        this.testKey = testKey;
        this.key = key;
    }

    @Override
    protected void onInit(Context context) {

        initAnalytics(context);
    }

    /**
     * Order: prepareAnalytics runs first, then the trackers are registered as primary, secondary
     * and tertiary.
     */
    private void initAnalytics(Context context) {
        prepareAnalytics(context);
        EventTracker.register(new PrimaryEventTracker(context));
        EventTracker.register(new SecondaryEventTracker(context));
        EventTracker.register(new TertiaryEventTracker(context));
    }

    private void prepareAnalytics(Context context) {
    }
}
