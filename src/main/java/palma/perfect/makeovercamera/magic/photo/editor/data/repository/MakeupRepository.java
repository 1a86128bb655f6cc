/*
 * Keeps the bundled makeup looks in memory and the user's one saved My Look in private shared
 * preferences. startLoad parses the asset list once on a background executor, fills makeupList
 * under its own lock and posts a StateEvent. The main-thread subscriber then marks the list
 * finished and posts MakeupReloadEvent so screens can rebuild. The chosen look is held either as a
 * bean or as a bare id. getDefaultMakeup resolves a bare id through the saved My Look or the
 * loaded list, so it finds list looks only after loading.
 */
package palma.perfect.makeovercamera.magic.photo.editor.data.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeup.library.common.util.AppExecutors;
import com.meitu.library.application.BaseApplication;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.StreamUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.InputStream;
import java.util.ArrayList;

import android.content.Context;
import android.content.SharedPreferences;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupReloadEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.StateEvent;

/**
 * The makeup looks listed in assets/makeup/makeup_list.json. The list is parsed in the background;
 * the parse result comes back as a StateEvent, after which the list counts as finished.
 */
public class MakeupRepository {
    private static final String TAG = "MakeupRepository";
    private static final String LIST_PATH = "makeup/makeup_list.json";
    private static final String PREFS = "makeup_repository";
    private static final String KEY_MY_LOOK = "my_look";
    /**
     * Id shared by the saved My Look and the empty template; for this id getDefaultMakeup reads
     * the preferences instead of the list.
     */
    private static final int MY_LOOK_ID = -100;
    /**
     * Built when the class loads, so the constructor's EventBus registration happens once per
     * process.
     */
    private static final MakeupRepository INSTANCE = new MakeupRepository();

    private final ArrayList<MakeupBean> makeupList = new ArrayList<>();
    /**
     * Set under the method lock in startLoad and cleared on the main thread; a second call while
     * parsing returns early.
     */
    private volatile boolean loading;
    private boolean finished;
    private MakeupBean selectedMakeup;
    /**
     * -1 until something is chosen, so before any choice getDefaultMakeup looks up id -1 in the
     * list.
     */
    private int selectedMakeupId = -1;

    private MakeupRepository() {
        EventBus.getDefault().register(this);
    }

    public static MakeupRepository getInstance() {
        return INSTANCE;
    }

    public boolean isFinished() {
        return finished;
    }

    public synchronized void startLoad() {
        // Stops a second parse both while one is running and after the result has arrived.
        if (loading || finished) {
            return;
        }
        loading = true;
        AppExecutors.getBackgroundExecutor().execute(() -> {
            // Stays null when opening, reading or parsing the asset throws; the error is only
            // logged.
            ArrayList<MakeupBean> list = null;
            try (InputStream is = BaseApplication.getApplication().getAssets().open(LIST_PATH)) {
                list = new Gson().fromJson(StreamUtils.readString(is), new TypeToken<ArrayList<MakeupBean>>() {
                }.getType());
            } catch (Exception e) {
                DebugLog.error(TAG, e);
            }
            // The list is replaced under the same lock that readers take, so getMakeupList and
            // getMakeupById never see it half filled; after a failure it is left empty.
            synchronized (makeupList) {
                makeupList.clear();
                if (list != null) {
                    makeupList.addAll(list);
                }
            }
            // The flag tells whether parsing worked, and the size is read after the lock is
            // released. The subscriber below ends the load for any StateEvent, a failed one
            // included, so a failed parse is not tried again.
            EventBus.getDefault().post(new StateEvent(list != null, makeupList.size()));
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakeupParseMessage(StateEvent event) {
        // Runs on the main thread, so finished is written there after the background work.
        loading = false;
        finished = true;
        EventBus.getDefault().post(new MakeupReloadEvent());
    }

    public ArrayList<MakeupBean> getMakeupList() {
        // Before loading is done this starts it and returns what is there now, usually an empty
        // copy; the full list is available once MakeupReloadEvent arrives.
        if (!finished) {
            startLoad();
        }
        synchronized (makeupList) {
            // A new list, so callers may change it without touching the shared one; the beans
            // inside are the same objects.
            return new ArrayList<>(makeupList);
        }
    }

    public MakeupBean getMakeupById(int id) {
        synchronized (makeupList) {
            for (MakeupBean bean : makeupList) {
                // The first bean with the id wins; the result is null when the id is absent or the
                // list is not loaded yet.
                if (bean.getMakeupId() == id) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * The look to start the makeup screen with: the one last applied, else the one chosen before
     * a purchase flow; null for none.
     */
    public MakeupBean getDefaultMakeup() {
        if (selectedMakeup != null) {
            return selectedMakeup;
        }
        // Example: after setSelectedMakeupId(-100) this parses the saved My Look; after
        // setSelectedMakeupId(5) it searches the loaded list for id 5.
        return selectedMakeupId == MY_LOOK_ID ? getMyLooks() : getMakeupById(selectedMakeupId);
    }

    public void setSelectedMakeup(MakeupBean bean) {
        selectedMakeup = bean;
        // bean must not be null; its id is stored too, so both fields name the same look.
        selectedMakeupId = bean.getMakeupId();
    }

    public void setSelectedMakeupId(int id) {
        // Dropping the bean makes getDefaultMakeup resolve the id instead.
        selectedMakeup = null;
        selectedMakeupId = id;
    }

    /**
     * The user's saved My Look, or null while none was saved.
     */
    public MakeupBean getMyLooks() {
        String json = prefs().getString(KEY_MY_LOOK, null);
        // Each call parses anew and returns a fresh bean, so edits to it are not kept until
        // saveMyLook.
        return json == null ? null : new Gson().fromJson(json, MakeupBean.class);
    }

    public void saveMyLook(MakeupBean bean) {
        // apply writes to disk in the background, while later reads through the same preferences
        // see the new value at once.
        prefs().edit().putString(KEY_MY_LOOK, new Gson().toJson(bean)).apply();
    }

    /**
     * What a My Look edit starts from: the saved look, else an empty one.
     */
    public MakeupBean getMyLookTemplate() {
        MakeupBean myLook = getMyLooks();
        if (myLook == null) {
            myLook = new MakeupBean();
            // An unsaved template still carries the My Look id, so lists and getDefaultMakeup
            // recognise it; it starts at strength 70.
            myLook.setMakeupId(MY_LOOK_ID);
            myLook.setAlpha(70);
        }
        return myLook;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Points the bean at a look unpacked to makeupDir, described by plistPath.
     */
    public void load(MakeupBean bean, String makeupDir, String plistPath) {
        // Only records the paths on the bean; nothing is read or unpacked here.
        bean.setMakeupPath(makeupDir, plistPath);
    }
}
