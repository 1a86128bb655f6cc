/*
 * Shows a full-screen filter store dialog with three pages of FilterStorePagerFragment under a
 * title indicator. The page list and the title array line up by position. While FilterPackManager
 * is still loading its configuration, a progress dialog appears, but only if loading is still
 * going 300 ms after the request. Config error events dismiss the progress dialog and show a
 * try-again view; refresh events dismiss it and hide that view. Tapping try-again reloads and
 * repeats the delayed check, and onDestroy clears pending callbacks and the progress dialog.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.makeup.library.common.ui.RVPIndicator;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.imageloader.ImageLoader;
import com.meitu.library.util.net.NetUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.FilterStorePagerAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigErrorEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigRefreshEvent;

public class FilterStoreDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "FilterStoreComponent";
    private ImageView backImage;
    private ViewPager pager;
    private FilterStorePagerAdapter pagerAdapter;
    private RVPIndicator titleIndicator;
    private View tryAgainView;
    /**
     * This handler holds the delayed loading check. It is bound to the looper of the thread that
     * constructs the dialog, and onDestroy clears its callbacks.
     */
    private Handler handler = new Handler();
    /**
     * At most one progress dialog is held here. A new check replaces it, and error events, refresh
     * events and onDestroy dismiss and null it.
     */
    private Dialog loadingDialog;

    public static FilterStoreDialog show(FragmentManager fragmentManager) {
        FilterStoreDialog filterStoreComponent = new FilterStoreDialog();
        // 通过反射设置 DialogFragment 的显示状态
        try {
            // The same reflection as FilterStoreCardFragment.showCard: the DialogFragment shown
            // flags are set, then a manual add is committed. A failed field lookup is only
            // printed.
            Field dismissed = FilterStoreDialog.class.getSuperclass().getDeclaredField("mDismissed");
            Field shownByMe = FilterStoreDialog.class.getSuperclass().getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shownByMe.setAccessible(true);
            dismissed.setBoolean(filterStoreComponent, false);
            shownByMe.setBoolean(filterStoreComponent, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(filterStoreComponent, TAG);
        fragmentTransaction.commit();
        return filterStoreComponent;
    }

    /**
     * 创建pager
     */
    private List<FilterStorePagerFragment> createPages() {
        // The order matters. Page 0, created with 1, sits under the first title from
        // getCategoryNames, page 1 (2) under the second, and page 2 (4) under the third.
        List<FilterStorePagerFragment> fragments = new ArrayList<>();
        fragments.add(FilterStorePagerFragment.newInstance(1));
        fragments.add(FilterStorePagerFragment.newInstance(2));
        fragments.add(FilterStorePagerFragment.newInstance(4));
        return fragments;
    }

    private String[] getCategoryNames() {

        // The titles come in the same order as the pages built by createPages.
        return new String[]{getResources().getString(R.string.filter_store_category_name_vip),
                getResources().getString(R.string.filter_store_category_name_free),
                getResources().getString(R.string.filter_store_category_name_downloaded)
        };

    }

    private void showLoadingDialog() {
        // The loading state is checked only after 300 ms, so a load that finishes sooner shows no
        // dialog. Any earlier dialog is dismissed before a new one is built, so repeated try-again
        // taps do not stack dialogs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FilterPackManager.INSTANCE.isLoading()) {
                    try {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new CommonProgressDialog.ProgressDialogBuilder(getContext())
                                .build();
                        loadingDialog.show();
                    } catch (Throwable e) {
                        DebugLog.error(TAG, e.toString());
                    }
                    // The retry view is hidden while loading is still in progress.
                    tryAgainView.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    private void initData(Bundle savedInstanceState) {
        // This is called from onCreate, before the views exist; the check itself runs 300 ms
        // later.
        showLoadingDialog();
    }

    protected void initViews(View view) {
        backImage = (ImageView) view.findViewById(R.id.filter_store_back_iv);
        ImageLoader.getInstance()
                .load(getActivity(), backImage, Integer.valueOf(R.drawable.ic_back_light));
        FrameLayout backFl = (FrameLayout) view.findViewById(R.id.filter_store_back_fl);
        backFl.setOnClickListener(this);
        titleIndicator = (RVPIndicator) view.findViewById(R.id.filter_store_indicator);
        pager = (ViewPager) view.findViewById(R.id.filter_store_pager);
        tryAgainView = view.findViewById(R.id.filter_store_try_again_fl);
        tryAgainView.setOnClickListener(this);
        // When the last load failed, the retry view is shown right away instead of waiting for an
        // error event.
        if (FilterPackManager.INSTANCE.isLoadFailed()) {
            tryAgainView.setVisibility(View.VISIBLE);
        }
        titleIndicator.setTitleList(Arrays.asList(getCategoryNames()));
        titleIndicator.setViewPager(pager, 0);
        // The pages are created with the child fragment manager, so this dialog owns them.
        pagerAdapter = new FilterStorePagerAdapter(getChildFragmentManager(), createPages());
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_store_back_fl:
                dismissAllowingStateLoss();
                break;
            case R.id.filter_store_try_again_fl:
                // The config is fetched again; the loading dialog still waits 300 ms and checks
                // isLoading; the offline toast is shown on top of that.
                FilterPackManager.INSTANCE.load();
                showLoadingDialog();
                if (!NetUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.show(getContext(), R.string.unable_network);
                }
                break;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_filter_store_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the pending check stops it from building a progress dialog after destruction.
        // Dismissing the dialog keeps its window from outliving the fragment.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterConfigErrorEvent event) {
        // tryAgainView is null-checked because registration happens in onCreate, so an event can
        // arrive before onCreateView.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (tryAgainView != null) {
            tryAgainView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterConfigRefreshEvent event) {
        // A successful refresh closes the progress dialog and hides the retry view.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (tryAgainView != null) {
            tryAgainView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the card, this window fills the whole screen in both width and height.
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
