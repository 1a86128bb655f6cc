/*
 * Bottom-sheet dialog offering two actions on a filter pack: use it or delete it. The static show
 * method packs the pack id, the first filter's id and the whole store bean into the fragment
 * arguments and adds the fragment through its own transaction. onCreate reads those arguments
 * back. A tap posts either a FilterCount (delete) or a FilterLevel (use) on the default EventBus.
 * Use also logs an analytics event chosen by the pack's pay type and unlock state.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.makeup.library.common.util.DebugLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterCount;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterLevel;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterStoreBean;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

import analytics.event.track.core.EventTracker;

//底部弹窗
public class FilterStoreBottomDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String FILTER_PACKET_ID_TAG = "FILTER_PACKET_ID_TAG";

    private static final String FILTER_ID_TAG = "FILTER_ID_TAG";

    private static final String FILTER_BEAN_TAG = "FILTER_BEAN_TAG";

    private static final String TAG = "FilterStoreBottomFragment";

    /**
     * Set from the arguments in initData; stays 0 if no arguments are present.
     */
    private int packetId;

    private int filterId;

    private FilterStoreBean filterBean;

    private LinearLayout usedLayout;

    private LinearLayout deleteLayout;

    /**
     * Returns null without showing anything when the bean is null or has no filters. Otherwise
     * filterId comes from the first filter, for example filters [7, 9] gives 7.
     */
    public static FilterStoreBottomDialogFragment show(FragmentManager fm, FilterStoreBean filterStoreBean) {

        if (filterStoreBean != null) {
            ArrayList<FilterBean> filters = filterStoreBean.filters;
            if (filters != null && filters.size() != 0) {
                FilterStoreBottomDialogFragment fragment = new FilterStoreBottomDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(FILTER_PACKET_ID_TAG, filterStoreBean.packId);
                bundle.putInt(FILTER_ID_TAG, filterStoreBean.filters.get(0).getFilterId());
                bundle.putParcelable(FILTER_BEAN_TAG, filterStoreBean);
                fragment.setArguments(bundle);
                //通过反射设置 DialogFragment 的显示状态
                try {
                    // DialogFragment.show() normally sets these two private flags itself. Because
                    // this method commits its own transaction instead, it sets them by reflection.
                    // If either field is not found, the exception is only printed and the fragment
                    // is still added.
                    Field dismissed = fragment.getClass().getSuperclass().getDeclaredField("mDismissed");
                    Field shown = fragment.getClass().getSuperclass().getDeclaredField("mShownByMe");
                    dismissed.setAccessible(true);
                    shown.setAccessible(true);
                    dismissed.setBoolean(fragment, false);
                    shown.setBoolean(fragment, true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // The fragment is added with no container, so it shows only its dialog window.
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(fragment, TAG);
                ft.commit();
                return fragment;
            }
        }
        return null;
    }

    /**
     * A payType of 1 logs a lock or unlock event depending on whether the productId is unlocked.
     * Any other payType logs the free event. All three events carry the pack id.
     */
    private void reportFilterUsage() {

        if (filterBean == null) {
            return;
        }
        if (filterBean.payType == 1) {
            if (PurchaseFreeUtilsKt.isUnlocked(filterBean.productId)) {
                EventTracker.logEvent("filterlist_use_unlock", "filter_pack_id", "" + filterBean.packId);
            } else {
                EventTracker.logEvent("filterlist_use_lock", "filter_pack_id", "" + filterBean.packId);
            }
        } else {
            EventTracker.logEvent("filterlist_use_free", "filter_pack_id", "" + filterBean.packId);
        }
    }

    private void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key falls back to 0; a missing bean leaves filterBean null, which makes
            // reportFilterUsage skip logging.
            packetId = getArguments().getInt(FILTER_PACKET_ID_TAG, 0);
            filterId = getArguments().getInt(FILTER_ID_TAG, 0);
            filterBean = getArguments().getParcelable(FILTER_BEAN_TAG);
        }
    }

    private void initViews(View root) {
        usedLayout = (LinearLayout) root.findViewById(R.id.filter_store_bottom_used_ll);
        deleteLayout = (LinearLayout) root.findViewById(R.id.filter_store_bottom_delete_ll);
        usedLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both actions dismiss with state loss allowed, so a tap that arrives after the host has
        // saved its state does not throw.
        switch (view.getId()) {

            //删除
            case R.id.filter_store_bottom_delete_ll:
                DebugLog.d(TAG, "delete filter packet :" + packetId);
                // Delete posts the pack id and then dismisses, while use dismisses first and then
                // posts the first filter's id.
                EventBus.getDefault().post(new FilterCount(packetId));
                dismissAllowingStateLoss();
                break;

            case R.id.filter_store_bottom_used_ll:
                DebugLog.d(TAG, "use filter packet :" + filterId);
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new FilterLevel(filterId));
                //上报filter 的使用
                reportFilterUsage();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The title feature must be requested before the dialog's content is set, so this runs
        // before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_filter_store_bottom_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is pinned to the bottom at full width, and its background is made transparent
        // so only the inflated layout's own background shows.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
