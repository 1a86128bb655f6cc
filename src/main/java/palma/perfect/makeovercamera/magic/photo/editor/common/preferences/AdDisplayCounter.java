package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

import palma.perfect.makeovercamera.magic.photo.editor.common.PreferenceStore;

/**
 * How often each advert was shown, and the banner material last stored.
 */
public class AdDisplayCounter extends PreferenceStore {

    private static AdDisplayCounter instance;
    private final Context context;

    private AdDisplayCounter(Context context) {
        super(context, "ad_display_counter");
        this.context = context;
    }

    public static synchronized AdDisplayCounter getInstance() {
        if (instance == null) {
            instance = new AdDisplayCounter(BaseApplication.a());
        }
        return instance;
    }

    public void clear() {
        context.getSharedPreferences("ad_display_counter", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
