package palma.perfect.makeovercamera.magic.photo.editor;

import android.content.Context;

import com.makeup.library.common.util.ClickGuard;
import com.meitu.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import palma.perfect.makeovercamera.magic.photo.editor.startup2.MultiDexInstallTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup3.StartInitManager;

/**
 * The application: installs MultiDex, then, outside MakeupLoadResActivity's process, the event index and the
 * start-up tasks.
 */
public class MakeupApplication extends BaseApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        new MultiDexInstallTask(base).i();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (ClickGuard.shouldSkipInit(this)) {
            return;
        }
        try {
            // MyEventBusIndex names every subscriber class and compiles once they all do (not-compiled.txt);
            // until then the default bus finds the handlers by reflection.
            SubscriberInfoIndex index = (SubscriberInfoIndex) Class.forName(getPackageName() + ".MyEventBusIndex").newInstance();
            EventBus.builder().addIndex(index).installDefaultEventBus();
        } catch (ReflectiveOperationException | EventBusException notInstalled) {
            // the default bus lives as long as the process: a second Application (tests) keeps the first one
        }
        StartInitManager.getInstance(this).start();
    }
}
