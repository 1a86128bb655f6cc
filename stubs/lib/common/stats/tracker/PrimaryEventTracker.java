// Stand-in for the stats library's primary analytics back-end: receives the events and sends them nowhere.
package lib.common.stats.tracker;

import android.content.Context;

import analytics.event.track.core.EventTracker;

public class PrimaryEventTracker implements EventTracker.Backend {
    public PrimaryEventTracker(Context context) {
    }

    @Override
    public void onEvent(String event, String key, String value) {
    }
}
