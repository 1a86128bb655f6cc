package palma.perfect.makeovercamera.magic.photo.editor;

import android.content.Context;

import com.makeup.library.common.util.ClickGuard;
import com.meitu.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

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
            EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException alreadyInstalled) {
            // the default bus lives as long as the process and keeps the index it was first given
        }
        StartInitManager.getInstance(this).start();
    }
}
