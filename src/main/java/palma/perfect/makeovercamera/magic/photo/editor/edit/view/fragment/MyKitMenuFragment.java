/*
 * Horizontal menu of the user's saved kit functions, narrowed by a display type read from the
 * arguments. initView fills the list through loadAndFilterModel, which reads MyKitManager, and
 * switches an empty placeholder on or off. In FILTER and MAKEUP modes it also hides the manage
 * button and scrolls to the preselected id. Clicking a filter or makeup item either opens its
 * editor through the router with a bundle (ALL mode) or posts an EventBus event instead; other
 * items route themselves. Coming back from the manage activity with RESULT_OK, or a FilterEmpty
 * event, reloads the list.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.DebugLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MakeupMykitManageActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitEmptyMenuAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.MakeupFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.FunctionModelUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.FilterEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.MakeupPositionEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.MyKitMenuAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterEmpty;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;

public class MyKitMenuFragment extends BaseMenuComponent implements MyKitMenuAdapter.MyKitMenuAdapterListener {
    public static String TAG = MyKitMenuFragment.class.getSimpleName();


    public static final String DISPLAY_TYPE = "display_type";

    /**
     * Request code for the manage activity; onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    public static final int MYKIT_RESULT = 1;
    private MyKitMenuAdapter myKitMenuAdapter;
    private MyKitEmptyMenuAdapter myKitEmptyMenuAdapter;
    private LinearLayoutManager mykitLayoutManager;
    private RecyclerView mMyKitRecyclerView;
    private RecyclerView mMyKitEmptyRecyclerView;
    /**
     * Id of the item to preselect, read from tag_mykit_id; it stays -1 when there are no
     * arguments.
     */
    private int funId = -1;

    /**
     * Stays ALL when there are no arguments; onCreate replaces it from DISPLAY_TYPE.
     */
    private DisplayTypeEnum currentType = DisplayTypeEnum.ALL;

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_mykit;
    }

    /**
     * MAKEUP and FILTER narrow the list to one model kind and hide the manage button. ALL and
     * TOOLS both list every function, and only ALL opens editors through the router.
     */
    public enum DisplayTypeEnum {
        ALL,
        MAKEUP,
        TOOLS,
        FILTER,
    }

    public void showEmptyView() {
        mMyKitEmptyRecyclerView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        // INVISIBLE rather than GONE keeps the placeholder's space in the layout.
        mMyKitEmptyRecyclerView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void initView(View view) {
        mMyKitRecyclerView = findViewById(R.id.rv_mykit_menu);
        ConstraintLayout btnManage = findViewById(R.id.btn_manage);
        View divider = findViewById(R.id.manage_divider);
        ImageView manage = findViewById(R.id.iv_mykit_manage);

        // currentType and funId are the values onCreate read from the arguments.
        if (currentType == DisplayTypeEnum.FILTER || currentType == DisplayTypeEnum.MAKEUP) {
            divider.setVisibility(View.GONE);
            btnManage.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            btnManage.setVisibility(View.VISIBLE);

        }
        btnManage.setOnClickListener(v -> {
            // Opening the manager also clears the first-run flag, so initTip's hint is not shown
            // again.
            PreferenceHelper.getInstance().putBoolean("is_first_show_mykit_manage", false);
            EventTracker.logEvent("mykit_manage_enter");
            startActivityForResult(new Intent(getActivity(), MakeupMykitManageActivity.class), MYKIT_RESULT);

        });
        mMyKitRecyclerView.setHasFixedSize(true);
        mMyKitRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mykitLayoutManager = new LinearLayoutManager(getActivity());
        mykitLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMyKitRecyclerView.setLayoutManager(mykitLayoutManager);
        myKitMenuAdapter = new MyKitMenuAdapter(getActivity(), currentType);
        // Preselects funId before the data is added.
        myKitMenuAdapter.setSelectedId(funId);
        myKitMenuAdapter.setListener(this);
        myKitMenuAdapter.clearData();
        ArrayList<BaseFunctionModel> models = loadAndFilterModel();
        myKitMenuAdapter.addData(models);
        mMyKitRecyclerView.setAdapter(myKitMenuAdapter);
        if (currentType == DisplayTypeEnum.FILTER || currentType == DisplayTypeEnum.MAKEUP) {
            // In single-type modes, scrolls to funId's index within the filtered list.
            int modelIndex = FunctionModelUtilsKt.indexOfModelId(models, funId);
            moveTo(mykitLayoutManager, modelIndex);
        }
        FilterGroupCache.getVisibleGroups();

        // Posted so the hint is placed after the manage icon has been laid out and has a height.
        manage.post(() -> initTip(manage));
        RelativeLayout root = findViewById(R.id.mykit_root);
        // Runs after layout, when the root height is known; for example, a 200 px root gives a 156
        // px divider.
        root.post(() -> {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            params.height = (int) (root.getHeight() * 0.78);
            divider.setLayoutParams(params);
        });


        mMyKitEmptyRecyclerView = findViewById(R.id.rv_mykit_menu_empty);
        myKitEmptyMenuAdapter = new MyKitEmptyMenuAdapter(getActivity());
        mMyKitEmptyRecyclerView.setAdapter(myKitEmptyMenuAdapter);
        // Scrolling is switched off for the placeholder list.
        LinearLayoutManager emptyManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        emptyManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMyKitEmptyRecyclerView.setLayoutManager(emptyManager);

        if (models.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }

    }

    private void initTip(View manage) {
        // The hint shows only until the first-run flag is cleared, either by dismissing it or by
        // opening the manager.
        boolean firstStart = PreferenceHelper.getInstance().getBoolean("is_first_show_mykit_manage", true);
        if (!firstStart) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        PopupWindow popupWindow = new PopupWindow(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_window_mykit_tip, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // it is shown.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        // By default the popup drops below the anchor. The x offset of -width puts it just left of
        // the icon. The y offset lifts it so the two centers line up: for a 40 px icon and a 60 px
        // popup, it moves up by 20 + 30 = 50 px.
        popupWindow.showAsDropDown(manage, -width, -(manage.getHeight() / 2 + height / 2));
        popupWindow.setOnDismissListener(() -> PreferenceHelper.getInstance().putBoolean("is_first_show_mykit_manage", false));

    }

    public ArrayList<BaseFunctionModel> loadAndFilterModel() {
        // Drops unavailable functions from the manager before reading them.
        MyKitManager.getInstance().removeUnavailable();
        // Results go into a new list; for ALL and TOOLS every remaining function is copied in, in
        // manager order.
        ArrayList<BaseFunctionModel> tempModel = new ArrayList<>();
        ArrayList<BaseFunctionModel> functions = MyKitManager.getInstance().getFunctions();
        switch (currentType) {
            case FILTER:
                for (BaseFunctionModel model : functions) {
                    if (model instanceof FilterFunctionModel) {
                        tempModel.add(model);
                    }
                }
                break;
            case MAKEUP:
                for (BaseFunctionModel model : functions) {
                    if (model instanceof MakeupFunctionModel) {
                        tempModel.add(model);
                    }
                }
                break;
            default:
                tempModel.addAll(functions);
                break;

        }
        return tempModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MYKIT_RESULT && resultCode == Activity.RESULT_OK) {
            reloadModel();
        }
    }

    public void reloadModel() {
        // Does nothing until initView has created the adapter.
        if (myKitMenuAdapter == null) {
            return;
        }
        myKitMenuAdapter.clearData();
        ArrayList<BaseFunctionModel> models = loadAndFilterModel();
        myKitMenuAdapter.addData(models);
        if (models.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();

        }
    }

    @Override
    void updateFuncStatus() {
        if (myKitMenuAdapter != null) {
            myKitMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            funId = getArguments().getInt("tag_mykit_id");
            currentType = (DisplayTypeEnum) getArguments().getSerializable(DISPLAY_TYPE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterEmpty event) {
        reloadModel();
    }

    @Override
    public void onMyKitItemClick(int position, BaseFunctionModel baseFunctionModel) {
        // Filter and makeup items are handled here; any other model opens itself through
        // routerTofunction, and the result is only logged.
        if (baseFunctionModel == null) return;
        if (baseFunctionModel instanceof FilterFunctionModel) {
            handleFilterFunc(position, (FilterFunctionModel) baseFunctionModel);
        } else if (baseFunctionModel instanceof MakeupFunctionModel) {
            handleMakeupFunc(position, (MakeupFunctionModel) baseFunctionModel);
        } else {
            boolean b = baseFunctionModel.routerTofunction();
            DebugLog.d(TAG, "onMyKitItemClick arouter :" + b);
        }

    }

    // Scrolls the menu so that the item at modelIndex is brought to the start
    private void moveTo(LinearLayoutManager mykitLayoutManager, int modelIndex) {
        // Three cases. A target at or before the first visible item uses scrollToPosition. A
        // visible target is scrolled by its child's left offset, so it lands at the start; for
        // example, first 3 and index 5 give child 2, and a left of 240 gives scrollBy(240, 0). A
        // target past the last visible item also uses scrollToPosition.
        int firstPosition = mykitLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mykitLayoutManager.findLastVisibleItemPosition();
        if (modelIndex <= firstPosition) {
            mMyKitRecyclerView.scrollToPosition(modelIndex);
        } else if (modelIndex <= lastPosition) {
            int top = mMyKitRecyclerView.getChildAt(modelIndex - firstPosition).getLeft();
            mMyKitRecyclerView.scrollBy(top, 0);
        } else {
            mMyKitRecyclerView.scrollToPosition(modelIndex);
        }
    }

    public int gotoMakeupFunctionPosition(int makeupId) {
        if (myKitMenuAdapter != null) {
            // Selects and redraws even when the id is not in the list. Returns -1 in that case, or
            // when the adapter does not exist yet; MyKitMakeupComponent then hides its seek bar.
            myKitMenuAdapter.setSelectedId(makeupId);
            myKitMenuAdapter.notifyDataSetChanged();
            int position = myKitMenuAdapter.findPositionById(makeupId);
            if (position != -1 && mykitLayoutManager != null) {
                moveTo(mykitLayoutManager, position);

            }
            return position;
        }

        return -1;
    }

    private void handleFilterFunc(int position, FilterFunctionModel baseFunctionModel) {
        try {
            // A non-numeric id throws here, and the catch below logs it, like any other failure in
            // this method.
            int filterId = Integer.parseInt(baseFunctionModel.id);
            FilterBean filterBean = FilterGroupCache.findFilterById(filterId);
            if (filterBean == null) {
                DebugLog.error(TAG, "goto filter error :" + baseFunctionModel.id + ", don't isExits...");
                return;
            }
            // In ALL mode, opens the filter editor with its id, bean, position and count;
            // otherwise it posts a FilterEvent with the clicked position.
            if (currentType == DisplayTypeEnum.ALL) {
                Bundle bundle = new Bundle();
                bundle.putInt("tag_mykit_id", filterId);
                bundle.putParcelable("tag_mykit_filter_bean", filterBean);
                // The position is the one in the preview's own menu, which lists the kit's filters
                // only; the preview keeps each filter's strength under it.
                ArrayList<BaseFunctionModel> filters = new ArrayList<>();
                for (BaseFunctionModel model : MyKitManager.getInstance().getFunctions()) {
                    if (model instanceof FilterFunctionModel) {
                        filters.add(model);
                    }
                }
                bundle.putInt("tag_mykit_data_position", FunctionModelUtilsKt.indexOfModelId(filters, filterId));
                // The count is the size of this menu's current list.
                bundle.putInt("tag_mykit_data_count", myKitMenuAdapter.getItemCount());
                EditARouter.getInstance().buildRouter("/MyKitFilterComponent").setBundle(bundle).navigate();
            } else {
                EventBus.getDefault().post(new FilterEvent(position, filterBean));
            }

        } catch (Throwable e) {
            DebugLog.printThrowable(TAG, e);

        }
    }

    private void handleMakeupFunc(int position, MakeupFunctionModel baseFunctionModel) {
        try {
            // A non-numeric id or a failing lookup lands in the catch below and is only logged.
            int id = Integer.parseInt(baseFunctionModel.id);
            MakeupBean makeupBean = MakeupRepository.getInstance().getMakeupById(id);
            if (makeupBean == null) {
                DebugLog.error(TAG, "goto makeup error :" + baseFunctionModel.id + ", don't isExits...");
                return;
            }

            // The bundle keys match what MyKitMakeupComponent reads: tag_mykit_makeup_id in bind
            // and tag_mykit_makeup_bean in initDATA.
            if (currentType == DisplayTypeEnum.ALL) {
                Bundle bundle = new Bundle();
                bundle.putInt("tag_mykit_id", id);
                bundle.putInt("tag_mykit_makeup_id", makeupBean.getMakeupId());
                bundle.putInt("tag_mykit_data_count", myKitMenuAdapter.getItemCount());
                bundle.putSerializable("tag_mykit_makeup_bean", makeupBean);
                EditARouter.getInstance().buildRouter("/MyKitMakeupComponent").setBundle(bundle).navigate();
            } else {
                // Outside ALL mode, MyKitMakeupComponent receives this on the main thread and
                // updates its makeup index and seek bar.
                EventBus.getDefault().post(new MakeupPositionEvent(makeupBean.getMakeupId(), makeupBean));

            }
        } catch (Throwable e) {
            DebugLog.printThrowable(TAG, e);

        }
    }
}
