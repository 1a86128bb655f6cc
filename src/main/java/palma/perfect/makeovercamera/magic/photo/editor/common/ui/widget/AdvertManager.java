/*
 * Keeps one shared list of banner adverts that are fetched from the server, sorted, and filtered
 * against per-material display counts. fetchAdverts loads the full set and syncs the stored
 * material ids, which can reset the counts. It then sorts the set, marks adverts that reached
 * their display limit as expired, and rebuilds validAdverts. refreshValidAdverts and addAdvert
 * instead rebuild from the current valid list, so dropped adverts stay dropped. Every rebuild or
 * clear posts an AdvertChangedEvent on the default EventBus so listeners can reread
 * getValidAdverts.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.http.DataModel;
import com.makeup.library.http.HttpConstants;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertBean;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertInfos;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AdDisplayCounter;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.event.AdvertChangedEvent;
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi;
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class AdvertManager {

    /**
     * Scratch list that each rebuild refills, sorts and filters; after a rebuild it still holds
     * the expired entries that were skipped.
     */
    private List<AdvertBean> allAdverts = new ArrayList<>();
    /**
     * Sorted, non-expired adverts; this one list instance is cleared and refilled in place and
     * never replaced.
     */
    private List<AdvertBean> validAdverts = new ArrayList<>();
    /**
     * Only sortAdverts and getValidAdverts take this lock; the clear and refill steps run outside
     * it.
     */
    private final Object lock = new Object();

    private AdvertManager() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * creates it once.
     */
    private static class InstanceHolder {
        private static final AdvertManager INSTANCE = new AdvertManager();
    }

    public static AdvertManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 刷新validAdverts
     */
    public void refreshValidAdverts() {
        if (allAdverts == null || validAdverts == null) {
            return;
        }
        // The rebuild starts from validAdverts rather than the fetched set, so an advert removed
        // as expired cannot return until the next fetch.
        allAdverts.clear();
        allAdverts.addAll(validAdverts);
        sortAdverts();
        validAdverts.clear();

        for (int i = 0; i < allAdverts.size(); i++) {
            AdvertBean advertBean = allAdverts.get(i);

            int counter = AdDisplayCounter.getInstance().getInt("" + advertBean.getMaterialId(), 0);
            // A display limit of 0 or less means unlimited; with displayTimes 3, a counter of 3
            // expires the advert and a counter of 2 keeps it.
            if (advertBean.getDisplayTimes() > 0 && advertBean.getDisplayTimes() <= counter) {
                advertBean.setExpired(true);
            }

            if (advertBean.getExpired()) {
                continue;
            }
            validAdverts.add(advertBean);
        }
        postUpdateEvent();
    }

    public List<AdvertBean> getValidAdverts() {
        synchronized (lock) {
            // Hands out the live list, not a copy, so the caller sees later clears and refills.
            return validAdverts;
        }
    }

    public void fetchAdverts() {
            AdvertApi.requestAdverts(new ApiCallback<AdvertInfos>() {
                @Override
                public void onResponse(boolean success, String msg, String msg2, DataModel<AdvertInfos> resp) {
                    DebugLog.d(HttpConstants.TAG, "onCallback success:" + success);
                    // On failure nothing changes and no event is posted.
                    if (success) {
                        AdvertInfos infos = resp.data;
                        // An empty server list clears the shown adverts but leaves allAdverts and
                        // the stored material ids untouched.
                        if (infos.getAdInfos().size() <= 0) {
                            // 没有广告
                            clearValidAdverts();
                            return;
                        }

                        allAdverts.clear();
                        allAdverts.addAll(infos.getAdInfos());
                        // Runs before the counters are read, so when the material set changed the
                        // loop below reads counts that were just cleared.
                        syncBannerMaterials(allAdverts);
                        sortAdverts();

                        for (int i = 0; i < allAdverts.size(); i++) {
                            AdvertBean advertBean = allAdverts.get(i);
                            // hasCounted is reset for each advert that is unlimited or still under
                            // its limit; expired adverts keep their flag.
                            if (advertBean.getDisplayTimes() > 0) {
                                int counter = AdDisplayCounter.getInstance().getInt("" + advertBean.getMaterialId(), 0);
                                if (advertBean.getDisplayTimes() <= counter) {
                                    advertBean.setExpired(true);
                                } else {
                                    advertBean.setHasCounted(false);
                                }
                            } else {
                                advertBean.setHasCounted(false);
                            }
                        }

                        validAdverts.clear();
                        for (int i = 0; i < allAdverts.size(); i++) {
                            AdvertBean advertBean = allAdverts.get(i);
                            if (advertBean.getExpired()) {
                                continue;
                            }
                            validAdverts.add(advertBean);
                        }
                        postUpdateEvent();
                    }
                }
            }, PurchaseFreeUtilsKt.isFreeEnabled());

    }

    public void addAdvert(AdvertBean adBean) {
        if (allAdverts == null || validAdverts == null) {
            return;
        }

        // The new advert joins the current valid set and takes its place by sort order; it is
        // filtered only by its own expired flag, with no display-count check.
        allAdverts.clear();
        allAdverts.addAll(validAdverts);

        allAdverts.add(adBean);
        sortAdverts();

        validAdverts.clear();
        for (int i = 0; i < allAdverts.size(); i++) {
            AdvertBean advertBean = allAdverts.get(i);
            if (advertBean.getExpired()) {
                continue;
            }
            validAdverts.add(advertBean);
        }
        postUpdateEvent();
    }

    public void clearValidAdverts() {
        if (validAdverts != null) {
            validAdverts.clear();
            postUpdateEvent();
        }
    }

    private void postUpdateEvent() {
        EventBus.getDefault().post(new AdvertChangedEvent());
    }

    /**
     * Orders by adIndex descending, then createTime descending; for example (index 2, time 10),
     * (5, 1), (5, 7) sort to (5, 7), (5, 1), (2, 10); full ties keep input order because
     * Collections.sort is stable.
     */
    private void sortAdverts() {
        synchronized (lock) {
            if (allAdverts != null && allAdverts.size() > 0) {
                Collections.sort(allAdverts, new Comparator<AdvertBean>() {
                    @Override
                    public int compare(AdvertBean advert0, AdvertBean advert1) {
                        if (advert0.getAdIndex() > advert1.getAdIndex()) {
                            return -1;
                        } else if (advert0.getAdIndex() < advert1.getAdIndex()) {
                            return 1;
                        }
                        if (advert0.getCreateTime() > advert1.getCreateTime()) {
                            return -1;
                        } else if (advert0.getCreateTime() < advert1.getCreateTime()) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }
        }
    }

    /**
     * Keeps the fetched material ids as a JSON string list under "BannerAdvertMaterial". If the
     * stored list differs in size or entries, all display counts are reset and the new list
     * stored. With nothing stored yet, counts are kept and the new list is stored.
     */
    private void syncBannerMaterials(List<AdvertBean> advertBeans) {
        String oldJsonArray = AdDisplayCounter.getInstance().getString("BannerAdvertMaterial", "");

        boolean needReset = false;
        if (!TextUtils.isEmpty(oldJsonArray)) {
            Gson gson = new Gson();
            List<String> oldArray = gson.fromJson(oldJsonArray, new TypeToken<List<String>>(){}.getType());
            // A size difference alone forces a reset, for example 3 stored ids against 4 fetched
            // adverts.
            needReset = oldArray.size() != advertBeans.size();
            if (!needReset) {
                for (int i = 0; i < oldArray.size(); i++) {
                    for (int j = 0; j < advertBeans.size(); j ++) {
                        if (!oldArray.get(i).equals("" + advertBeans.get(i).getMaterialId())) {
                            needReset = true;
                            break;
                        }
                    }
                }
            }
        }

        // 如果素材更换了，则重置banner次数
        if (needReset || TextUtils.isEmpty(oldJsonArray)) {
            if (needReset) {
                AdDisplayCounter.getInstance().clear();
            }
            ArrayList<String> newArray = new ArrayList<>();
            for (int i = 0; i < advertBeans.size(); i++) {
                newArray.add("" + advertBeans.get(i).getMaterialId());
            }
            String json = new Gson().toJson(newArray);
            AdDisplayCounter.getInstance().putString("BannerAdvertMaterial", json);
        }
    }
}
