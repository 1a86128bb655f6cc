/*
 * One page of the filter store, listing the filter groups of a single store type (premium, free or
 * download) in a two-column grid. The type comes from the arguments set by newInstance. initData
 * loads that type's groups from FilterGroupCache and wraps each one in a FilterStoreBean for the
 * adapter. Item taps open a card preview when a network is available and otherwise show a
 * no-network dialog, while "more" taps open the bottom dialog. EventBus events received on the
 * main thread reload the list or update download progress; registration happens in initData and is
 * undone in onDestroy.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeup.library.common.net.NetworkUtils;
import com.makeup.library.common.ui.BaseFragment;
import com.meitu.library.application.BaseApplication;
import com.makeup.library.common.util.DebugLog;
import com.meitu.library.util.device.DimenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupHolder;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterStoreBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.FilterStoreAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

public class FilterStorePagerFragment extends BaseFragment implements FilterStoreAdapter.FilterStoreItemListener {

    /**
     * The three type values 1, 2 and 4 are passed to FilterGroupCache to pick which groups are
     * loaded.
     */
    public static final int FILTER_STORE_TYPE_PREMIUM = 1;

    public static final int FILTER_STORE_TYPE_FREE = 2;

    public static final int FILTER_STORE_TYPE_DOWNLOAD = 4;

    private static final String FILTER_STORE_TYPE_TAG = "filter_store_type_tag";

    private static final String TAG = "FilterStorePagerFragment";

    private FilterStoreAdapter mAdapter;

    private RecyclerView mFilterPagerRecyclerView;

    /**
     * Stays 0 until initData reads it, so a FilterToggle that arrives before then would query the
     * cache with type 0.
     */
    private int mFilterStoreType = 0;

    public static FilterStorePagerFragment newInstance(int filterStoreType) {

        FilterStorePagerFragment fragment = new FilterStorePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FILTER_STORE_TYPE_TAG, filterStoreType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_filter_store_page_layout;
    }

    /**
     * A null or empty input gives an empty list rather than null, so the adapter always gets a
     * list.
     */
    protected static List<FilterStoreBean> toFilterStoreBean(List<FilterGroupBean> filterGroups) {
        List<FilterStoreBean> filterStores = new ArrayList<>();
        if (filterGroups != null && filterGroups.size() > 0) {
            for (FilterGroupBean filterGroup : filterGroups) {
                filterStores.add(new FilterStoreBean(filterGroup));
            }
        }
        return filterStores;
    }

    @Override
    protected void initWidgets() {

        mFilterPagerRecyclerView = findViewById(R.id.filter_store_pager_recyclerView);
        GridLayoutManager mgr = new GridLayoutManager(getContext(), 2);
        mFilterPagerRecyclerView.setLayoutManager(mgr);

        mFilterPagerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets a 16dp top gap. In the two-column grid, odd positions sit in the
                // right column and get 16dp on the outer right and 8dp on the inner left. For
                // example, position 3 gets left 8dp and right 16dp, while position 2 gets left
                // 16dp and right 8dp.
                outRect.top = DimenUtils.dip2px(16);
                int position = parent.getChildAdapterPosition(view);
                if ((position % 2) == 1) {
                    outRect.right = DimenUtils.dip2px(16);
                    outRect.left = DimenUtils.dip2px(8);
                } else {
                    outRect.left = DimenUtils.dip2px(16);
                    outRect.right = DimenUtils.dip2px(8);
                }
                // Only the item at the last adapter position gets the extra 40dp bottom gap. A
                // last row holding two items therefore pads only its final item.
                if (mAdapter != null && position >= mAdapter.getItemCount() - 1) {
                    outRect.bottom = DimenUtils.dip2px(40);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle bundle, Bundle savedInstanceState) {

        // Runs again when the pager rebuilds this page's view; registered once, undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mFilterStoreType = bundle.getInt(FILTER_STORE_TYPE_TAG);

        List<FilterGroupBean> filterGroups = FilterGroupCache.getFilterGroups(mFilterStoreType);

        List<FilterStoreBean> storeBeans = toFilterStoreBean(filterGroups);

        // The last argument is true for every store type except free.
        mAdapter = new FilterStoreAdapter(getContext(), storeBeans, mFilterStoreType, FILTER_STORE_TYPE_FREE != mFilterStoreType);

        mAdapter.setOnFilterItemListener(this);

        mFilterPagerRecyclerView.setAdapter(mAdapter);

        DebugLog.log(TAG, "mFilterStoreType :" + mFilterStoreType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件注册
        EventBus.getDefault().unregister(this);
    }

    //点击item创建一个新的card预览页
    @Override
    public void onFilterItemClick(FilterStoreBean storeBean) {
        // Without a network the card is never opened and a dialog explains why; a null bean opens
        // nothing.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.a())) {
            ConfirmDialog.with(getActivity())
                    .setMessage(R.string.filter_store_card_un_network_message)
                    .setTitle(R.string.filter_store_card_un_network_title)
                    .setPositiveText(R.string.primary_ok)
                    .show(getChildFragmentManager());
        } else {
            if (storeBean != null) {
                FilterStoreCardFragment.showCard(getChildFragmentManager(), storeBean);
            }
        }
    }

    @Override
    public void onFilterItemMoreClick(FilterStoreBean storeBean) {
        if (storeBean != null) {
            // Nothing appears when the bean has no filters, because show then returns null.
            FilterStoreBottomDialogFragment.show(getChildFragmentManager(), storeBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterToggle filterToggle) {
        if (mAdapter != null) {
            // A disabled toggle keeps the current data and only forces a redraw, while an enabled
            // one first reloads this page's type from the cache.
            if (filterToggle.isEnabled()) {
                List<FilterGroupBean> filterGroups = FilterGroupCache.getFilterGroups(mFilterStoreType);
                List<FilterStoreBean> storeBeans = toFilterStoreBean(filterGroups);
                mAdapter.setData(storeBeans);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterGroupHolder holder) {
        if (mAdapter != null) {
            // Forwards the group held by the event to the adapter, which decides which item's
            // download progress to update.
            mAdapter.updateDownloadProgress(holder.getGroup());
        }
    }
}
