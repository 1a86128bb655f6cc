// Stand-in for the stats library's tertiary analytics back-end: receives the events and sends them nowhere.
package lib.common.stats.tracker;

import android.content.Context;

import analytics.event.track.core.EventTracker;

public class TertiaryEventTracker implements EventTracker.Backend {
    public TertiaryEventTracker(Context context) {
    }

    @Override
    public void onEvent(String event, String key, String value) {
    }
}
