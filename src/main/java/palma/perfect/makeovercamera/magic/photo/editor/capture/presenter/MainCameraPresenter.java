/*
 * Holds the camera's selected filter and the list of filters that a swipe steps through.
 * initFilters loads the visible groups from FilterGroupCache, flattens them into filters, reads
 * the launch intent and picks the default filter. A horizontal swipe then moves to the next or
 * previous filter and tells the view. A FilterToggle event, received between onCreate and
 * onDestroy, reloads the list and may re-apply the default. filterId and currentFilter are updated
 * together.
 */
package palma.perfect.makeovercamera.magic.photo.editor.capture.presenter;

import android.os.Bundle;
import android.view.MotionEvent;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.MainCameraView;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

public class MainCameraPresenter extends BasePresenter<MainCameraView> {
    private static final String TAG = "MainCameraPresenter";

    private ArrayList<FilterGroupBean> filterGroups;
    private ArrayList<FilterBean> filters = new ArrayList<>();
    private int filterId = 0;

    private FilterBean currentFilter;
    private boolean selfieFilterFromUri;


    /**
     * Returns true only when it replaced the current filter. The saved id is looked up first and
     * swapped for id 0 when that filter is missing or unavailable. The result is applied only if
     * no filter is set yet or the current one has id 0, so a non-zero choice is kept.
     */
    private boolean applyDefaultFilter() {
        //选中和缓存一致
        FilterBean defaultFilter = FilterGroupCache.findFilterById(BeautyConfig.getFilterId(activity));
        if (defaultFilter == null || !FilterGroupCache.isFilterAvailable(defaultFilter)) {
            //缓存的defaultFilter filterPack 被删除 直接将defaultFilter 赋值为原图
            defaultFilter = FilterGroupCache.findFilterById(0);
        }
        if (defaultFilter != null && (currentFilter == null || currentFilter.getFilterId() == 0)) {
            currentFilter = defaultFilter;
            this.filterId = currentFilter.getFilterId();
            return true;
        } else {
            return false;
        }
    }

    public void setCurrentFilter(FilterBean currentFilter) {
        // The same id is a no-op, so the stored bean is kept even when a different instance is
        // passed.
        if (filterId == currentFilter.getFilterId()) {
            return;
        }
        this.filterId = currentFilter.getFilterId();
        this.currentFilter = currentFilter;
    }

    public FilterFragment createFilterFragment() {
        return new FilterFragment.FilterFragmentBuilder(this.filterId, this.filterGroups).setFromTag(1).build();
    }


    public int getFilterId() {
        return filterId;
    }

    public FilterBean getCurrentFilter() {
        return currentFilter;
    }

    public void initFilters() {
        DebugLog.debug(TAG, "initFilter");
        filterGroups = FilterGroupCache.getVisibleGroups();
        filters = FilterGroupCache.extractFilters(filterGroups);
        // Needs an attached activity. The intent's data string decides whether the screen was
        // opened through the selfie-filter URI.
        String uriString = activity.getIntent().getDataString();
        selfieFilterFromUri = StringUtil.isNotEmpty(uriString) && uriString.matches("exampleapp://selfie_filter.*");
        applyDefaultFilter();
    }

    public boolean isSelfieFilter() {
        return selfieFilterFromUri;
    }

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        // Registering here and unregistering in onDestroy tie the onMessageEvent subscription to
        // this presenter's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onMessageEvent( FilterToggle event ) {
        if (event.isEnabled()) {
            filterGroups = FilterGroupCache.getVisibleGroups();
            filters = FilterGroupCache.extractFilters(filterGroups);
            // The view is told only when the default actually took effect, and only after a 100 ms
            // delay on the main thread.
            if (applyDefaultFilter()) {
                ThreadHelper.runOnMainThreadDelayed(() -> {
                    getMvpView().changeFilter(filterId, currentFilter, false);
                }, 100);
            }
        }
        filters = FilterGroupCache.extractFilters(filterGroups);
    }

    public boolean onSwipe(MotionEvent e2, float e1upX) {
        if (null != filterGroups && !filterGroups.isEmpty() && null != e2) {
            // Starts past the end when filterId is not in the list. A forward step then wraps to
            // index 0, and a backward step to the last filter.
            int curIndex = filters.size();
            for (int i = 0; i < filters.size(); i++) {
                if (filterId == filters.get(i).getFilterId()) {
                    curIndex = i;
                    break;
                }
            }
            float distanceX = e1upX - e2.getX();

            // A move within 100 pixels either way does not count as a swipe: the view is reset and
            // false is returned. Every other path returns true, including when there are no groups
            // or e2 is null.
            if (distanceX <= 100 && distanceX >= -100) {
                getMvpView().toNormal();
                return false;
            }
            // Example with ids [0, 5, 9] and filterId 9: a distance of 150 steps from index 2 to
            // 3, wraps to 0 and selects id 0. A distance of -150 from id 0 goes to -1 and wraps to
            // id 9.
            if (distanceX > 100) {
                if (++curIndex >= filters.size()) {
                    curIndex = 0;
                }
            } else if (distanceX < -100) {
                if (--curIndex < 0) {
                    curIndex = filters.size() - 1;
                }
            }
            filterId = filters.get(curIndex).getFilterId();
            currentFilter = FilterGroupCache.findFilterById(filterId);
            getMvpView().changeFilter(filterId, currentFilter, false);
        }
        return true;
    }
}
