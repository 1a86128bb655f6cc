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
    private static final MakeupRepository INSTANCE = new MakeupRepository();

    private final ArrayList<MakeupBean> makeupList = new ArrayList<>();
    private volatile boolean loading;
    private boolean finished;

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
        if (loading || finished) {
            return;
        }
        loading = true;
        AppExecutors.getBackgroundExecutor().execute(() -> {
            ArrayList<MakeupBean> list = null;
            try (InputStream is = BaseApplication.getApplication().getAssets().open(LIST_PATH)) {
                list = new Gson().fromJson(StreamUtils.readString(is), new TypeToken<ArrayList<MakeupBean>>() {
                }.getType());
            } catch (Exception e) {
                DebugLog.error(TAG, e);
            }
            synchronized (makeupList) {
                makeupList.clear();
                if (list != null) {
                    makeupList.addAll(list);
                }
            }
            EventBus.getDefault().post(new StateEvent(list != null, makeupList.size()));
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakeupParseMessage(StateEvent event) {
        loading = false;
        finished = true;
        EventBus.getDefault().post(new MakeupReloadEvent());
    }

    public ArrayList<MakeupBean> getMakeupList() {
        if (!finished) {
            startLoad();
        }
        synchronized (makeupList) {
            return new ArrayList<>(makeupList);
        }
    }

    public MakeupBean getMakeupById(int id) {
        synchronized (makeupList) {
            for (MakeupBean bean : makeupList) {
                if (bean.getMakeupId() == id) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Points the bean at a look unpacked to makeupDir, described by plistPath.
     */
    public void load(MakeupBean bean, String makeupDir, String plistPath) {
        bean.setMakeupPath(makeupDir, plistPath);
    }
}
