/*
 * Installs multidex on a worker thread, then signals another component through a Messenger.
 * onCreate sets the startup layout, takes the reply Messenger from the "MESSENGER" extra and
 * starts DexLoadThread. The thread installs multidex and records the app version under
 * "app_multidex_first". It then sends an empty Message, finishes the activity and ends the
 * process.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.makeup.library.common.util.DebugLog;
import com.meitu.library.util.app.AppInfo;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;

public class MakeupLoadResActivity extends FragmentActivity {

    private static String LOG_TAG = MakeupLoadResActivity.class.getSimpleName();
    private Application application;
    private Messenger replyMessenger;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        application = getApplication();

        DebugLog.log(LOG_TAG, "xxxx mApplication:" + application.toString());
        Intent intent = getIntent();
        // The sender must supply this extra; the thread sends through it without a null check.
        replyMessenger = (Messenger) intent.getParcelableExtra("MESSENGER");
        new DexLoadThread().start();
        DebugLog.log(LOG_TAG, "xxxx classloader:" + this.getClassLoader().hashCode());
    }

    /**
     * Back is ignored, so the user cannot leave while loading runs.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    // Installs multidex off the main thread, notifies the waiting process and then exits.
    class DexLoadThread extends Thread {

        @Override
        public void run() {
            DebugLog.log(LOG_TAG, "xxxx loadDexTask start");
            DebugLog.log(LOG_TAG, "xxxx multidex start");
            MultiDex.install(getApplicationContext());
            // Written only after MultiDex.install returns, so the key marks a completed install
            // for the current version.
            PreferenceHelper.getStore(MakeupLoadResActivity.this).put("app_multidex_first", AppInfo.getVersion());
            DebugLog.log(LOG_TAG, "xxxx multidex end");
            try {
                DebugLog.log(LOG_TAG, "xxxx send message");
                replyMessenger.send(Message.obtain());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            DebugLog.log(LOG_TAG, "LoadDexTask end");

            finish();
            // System.exit ends the whole process right after finish, so nothing else in this
            // process runs once the reply is sent.
            System.exit(0);
        }
    }
}
