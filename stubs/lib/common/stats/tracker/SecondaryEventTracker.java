// Stand-in for the stats library's secondary analytics back-end: receives the events and sends them nowhere.
package lib.common.stats.tracker;

import android.content.Context;

import analytics.event.track.core.EventTracker;

public class SecondaryEventTracker implements EventTracker.Backend {
    public SecondaryEventTracker(Context context) {
    }

    @Override
    public void onEvent(String event, String key, String value) {
    }
}
