/*
 * Holds the user's kit as one shared in-memory list of function models, reached through a lazily
 * created singleton. The list is read from a serialized MyKitInfo file under the app's files
 * directory, and each change that persists it hands a copy to the disk executor for writing. A
 * second list, the snapshot, exists only between createSnapshot and clearSnapshot and records an
 * editing session. Callers can add to it, remove from it or replace it wholesale. replaceFunctions
 * swaps in new contents and reports snapshot entries that were not in the kit as it stood before
 * the swap. removeUnavailable and removeFilter prune the kit and save it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit;

import android.text.TextUtils;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.PathUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.MakeupFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.MyKitInfo;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event.FunctionEventUtils;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class MyKitManager {
    private static final String TAG = "g";
    private static MyKitManager instance;
    /**
     * Stays null until getFunctions or loadFunctions runs. containsFilter, removeUnavailable and
     * removeFilter treat null as an empty kit and do not load it.
     */
    private ArrayList<BaseFunctionModel> functions;
    /**
     * Null when no editing session is open. addToSnapshot, removeFromSnapshot, updateSnapshot and
     * isInSnapshot then do nothing or return false.
     */
    private ArrayList<BaseFunctionModel> snapshot;

    /**
     * The directory path returned for "files" with "Mykit" appended to it.
     */
    private String getSavePath() {
        return PathUtils.getDirPath("files") + "Mykit";
    }

    public static MyKitManager getInstance() {
        if (instance == null) {
            synchronized (MyKitManager.class) {
                if (instance == null) {
                    instance = new MyKitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removes unavailable functions and saves the list if anything was removed.
     */
    public void removeUnavailable() {
        // Tracks whether any entry was removed, so the file is rewritten only after a real change.
        boolean dirty = false;
        if (functions != null) {
            Iterator<BaseFunctionModel> iterator = functions.iterator();
            while (iterator.hasNext()) {
                BaseFunctionModel model = iterator.next();
                if (model instanceof MakeupFunctionModel) {
                    // Despite its name, this holds isFinished(). Makeup entries are checked only
                    // after the repository has finished loading.
                    boolean makeupLoaderError = MakeupRepository.getInstance().isFinished();
                    DebugLog.debug(TAG, "checkFunctionPermission isFinished :" + makeupLoaderError);
                    if (makeupLoaderError) {
                        MakeupFunctionModel makeup = (MakeupFunctionModel) model;
                        if (isExistedInMakeup(makeup)) {
                            continue;
                        } else {
                            iterator.remove();
                            DebugLog.debug(TAG, "remove Mykit = " + model.getClass().getName() + ", id :" + makeup.id);
                            dirty = true;
                        }
                    } else {
                        // While loading is unfinished, the entry is kept and a load is requested.
                        // A later call then prunes it, and one pass may request a load once for
                        // each makeup entry.
                        MakeupRepository.getInstance().startLoad();
                    }
                } else {
                    // A non-makeup entry is dropped only when it is neither free nor unlocked and
                    // free mode is off.
                    if (!model.isFreeFunction() && !model.isUnlock()) {
                        if (!PurchaseFreeUtilsKt.isFreeEnabled()) {
                            iterator.remove();
                            DebugLog.debug(TAG, "remove Mykit = " + model.getClass().getName());
                            dirty = true;
                        }
                    } else {
                        DebugLog.info(TAG, "Fill Mykit = " + model.getClass().getName());
                        continue;
                    }
                }
            }
            if (dirty) {
                saveFunctions(functions);
            }
        }
    }

    public boolean containsFilter(String id) {
        if (functions != null) {
            for (BaseFunctionModel model : functions) {
                if (model instanceof FilterFunctionModel) {
                    // TextUtils.equals is null-safe, so a null id matches a filter whose id is
                    // also null.
                    if (TextUtils.equals(id, ((FilterFunctionModel) model).id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public ArrayList<BaseFunctionModel> getFunctions() {
        // Loads the saved kit on first use, so callers never get null.
        if (functions == null) {
            loadFunctions();
        }

        return functions;
    }

    public void loadFunctions() {
        // Always starts a fresh list, so a list reference taken earlier from getFunctions stops
        // tracking the kit. A read that yields no MyKitInfo leaves the kit empty.
        functions = new ArrayList<>();
        MyKitInfo info = readMyKitInfo(getSavePath());
        if (info != null) {
            if (info.infos.size() > 0) {
                functions.addAll(info.infos);
            }
        }
    }


    /**
     * loads a copy of list to snapshot
     */

    public void createSnapshot() {
        // Only the first call opens a session. Later calls keep the current snapshot until
        // clearSnapshot. The copy is shallow, so the model objects are shared with the kit.
        if (snapshot == null) {
            snapshot = new ArrayList<>();
            snapshot.addAll(getFunctions());
        }
    }

    public void replaceFunctions(ArrayList<BaseFunctionModel> newData) {
        // This must run before the clear. It compares the snapshot with the kit as it stood before
        // the replacement.
        clearSavedFromSnapshot();
        getFunctions().clear();
        // functions stays a separate list from newData, so later changes to the caller's list do
        // not reach the kit.
        functions.addAll(newData);
        saveFunctions(newData);
    }

    private void clearSavedFromSnapshot() {
        if (snapshot == null) {
            return;
        }

        // Entries removed here are taken out of the snapshot itself. Removal goes by equals and
        // drops one occurrence per kit entry.
        for (BaseFunctionModel function : getFunctions()) {
            snapshot.remove(function);
        }

        // Only snapshot entries that did not match a kit entry are reported. For example, a
        // snapshot {A, B, C} against a kit {A} reports B and C.
        for (BaseFunctionModel javaBean : snapshot) {
            javaBean.reportSavedToMykitManage();
        }
    }

    public void saveFunctions(final ArrayList<BaseFunctionModel> infos) {
        // Only the list is copied. The models are shared, so a model changed before the task runs
        // is written in its changed state.
        final ArrayList<BaseFunctionModel> copy = new ArrayList<>(infos);
        AppExecutors.diskIO().execute(() -> {
            // The list is copied when saveFunctions is called, and the copy is written when the
            // task runs on the disk executor.
            boolean saved = writeMyKitInfo(new MyKitInfo(copy), getSavePath());
            DebugLog.info(TAG, "saveToMyKit =" + saved);
        });
    }

    public void updateSnapshot(ArrayList<BaseFunctionModel> newData) {
        // Ignored when newData is null or no session is open. Otherwise the snapshot is rebuilt
        // and a FunctionEventUtils event is posted on the default EventBus.
        if (newData != null && snapshot != null) {
            snapshot.clear();
            snapshot.addAll(newData);
            EventBus.getDefault()
                    .post(new FunctionEventUtils());
        }
    }

    public void removeFromSnapshot(BaseFunctionModel functionModel) {
        if (functionModel == null) {
            return;
        }

        if (snapshot == null) {
            return;
        }

        // isInSnapshot and remove both match by equals, and remove drops the first equal entry.
        if (!isInSnapshot(functionModel)) {
            return;
        }
        snapshot.remove(functionModel);
    }

    public void addToSnapshot(BaseFunctionModel functionModel) {
        if (functionModel == null) {
            return;
        }

        if (snapshot == null) {
            return;
        }

        // The membership check keeps equal models from being added twice.
        if (isInSnapshot(functionModel)) {
            return;
        }
        snapshot.add(functionModel);
    }

    private MyKitInfo readMyKitInfo(String savePath) {
        Object readMKObj = FileUtils.readObject(savePath);
        // Any result that is not a MyKitInfo, null included, yields null, and the kit then loads
        // empty.
        if (readMKObj instanceof MyKitInfo) {
            DebugLog.info(TAG, "readMykitObject = " + (true));
            return (MyKitInfo) readMKObj;
        } else {
            return null;
        }
    }

    private boolean writeMyKitInfo(MyKitInfo mykitInfo, String savePath) {
        return FileUtils.writeObject(savePath, mykitInfo);
    }


    public void clearSnapshot() {
        if (snapshot == null) {
            return;
        }

        snapshot.clear();
        // Setting the field to null closes the session. Snapshot calls then do nothing until
        // createSnapshot runs again.
        snapshot = null;
    }

    public boolean isInSnapshot(BaseFunctionModel target) {
        if (snapshot == null) {
            return false;
        }

        for (BaseFunctionModel model : snapshot) {
            if (model.equals(target)) {
                return true;
            }
        }

        return false;
    }

    private boolean isExistedInMakeup(MakeupFunctionModel makeupFunctionModel) {
        boolean belongToMakeup = false;
        try {
            String id = makeupFunctionModel.id;
            // The model id is parsed as an int to look it up. For example, "12" looks up makeup
            // 12, while "abc" or a null id throws NumberFormatException and yields false, which
            // makes removeUnavailable remove the entry.
            belongToMakeup = MakeupRepository.getInstance().getMakeupById(Integer.parseInt(id)) != null;
        } catch (NumberFormatException e) {
            DebugLog.debug(TAG, "isExistedInMakeup error : " + e.getMessage());
        }
        return belongToMakeup;
    }

    public void removeFilter(String id) {
        if (functions != null) {
            Iterator<BaseFunctionModel> iterator = functions.iterator();
            while (iterator.hasNext()) {
                BaseFunctionModel function = iterator.next();
                if (function instanceof FilterFunctionModel) {
                    if (TextUtils.equals(id, ((FilterFunctionModel) function).id)) {
                        // Removes only the first filter with this id, saves, and stops. Nothing is
                        // saved when no filter matches.
                        iterator.remove();
                        saveFunctions(functions);
                        return;
                    }
                }
            }
        }
    }
}
