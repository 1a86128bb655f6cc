/*
 * Keeps the last activity passed to onCreated behind a weak reference, so this static field does
 * not stop that activity from being garbage collected.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the most recently created activity.
 */
public class ActivityUtil {

    private static WeakReference<Activity> lastCreated = new WeakReference<>(null);

    public static void onCreated(Activity activity) {
        lastCreated = new WeakReference<>(activity);
    }
}
