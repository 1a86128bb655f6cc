// Stand-in for the app's analytics facade: logs each event to Logcat and hands it to the registered back-ends.
package analytics.event.track.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventTracker {
    private static final String TAG = "EventTracker";
    private static final List<Backend> backends = new CopyOnWriteArrayList<>();

    public interface Backend {
        void onEvent(String event, String key, String value);
    }

    public static void register(Backend backend) {
        backends.add(backend);
    }

    public static void logEvent(String event) {
        logEvent(event, null, null);
    }

    public static void logEvent(String event, String key, String value) {
        Log.d(TAG, key == null ? event : event + " {" + key + "=" + value + "}");
        for (Backend backend : backends) {
            backend.onEvent(event, key, value);
        }
    }
}
