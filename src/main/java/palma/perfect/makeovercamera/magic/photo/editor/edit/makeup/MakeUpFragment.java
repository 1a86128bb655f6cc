/*
 * Drives a makeup editing screen: it lists makeup looks in a horizontal strip, applies the chosen
 * look to the current photo through MakeUpProcessTools, and shows the result through
 * MakeUpShowTools on the GL surface. Setup runs in two steps. initWidgets builds the controller,
 * views and adapter, then initData shows the wait dialog, fills the list and initialises the
 * process tools in the background. onChangeEffect ignores every pick until setInitMakeupFinish
 * marks that init as done. One shared FrameLayout hosts either the fine-tune panel or the
 * multi-face picker, and showFilterUI clears it back to the plain list, while flags for MyLook
 * editing, unlocking and exit state are read by ok, cancel and the purchase hooks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.ClickGuard;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.contract.MakeUpFineTuneListener;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.contract.MakeUpView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupReloadEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget.MyLookEditLayout;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.SmoothLayoutManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget.MultipleFaceSelectLayout;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.MakeupEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MakeupVideoHelpActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.PurchaseBaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog2;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.DealFaceDialog;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.HighFivesMyLookDialog;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.MyLookPopupWindow;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterEmpty;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.SpaceItemDecoration;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;

/**
 * 美妆
 *
 */
public class MakeUpFragment extends PurchaseBaseEditFragment implements MakeUpView, MyLookEditLayout.OnMyLookEditListener {

    private static final String TAG = "MakeUpFragment";
    /**
     * Shared container holding at most one sub-panel, the fine-tune layout or the face picker; ok,
     * onResume and onPause read its visibility to tell whether a panel is open.
     */
    private FrameLayout mDynamicLayout;
    private View mFineTuneBtn;
    private View mOriBtn;
    private TextView mSeekTV;
    private SeekBar mSbProgress;
    private RecyclerView mEffectRV;
    private Dialog mWaitDialog;
    private View mMultipleFaceBtn;
    /**
     * Renders the preview on the GL surface; created in initMakeupView, then released and nulled
     * in clean.
     */
    private MakeUpShowTools makeUpShowTools;
    /**
     * Created on a background thread in loadData, so it is null until that work runs; most callers
     * check it for null first.
     */
    private MakeUpProcessTools makeUpProcessTools;
    private MakeUpFineTuneLayout mMakeUpFineTuneLayout;
    private MultipleFaceSelectLayout mMultipleFaceSelectLayout;
    /**
     * Built right after makeUpProcessTools in loadData and handed to each new fine-tune panel.
     */
    private MakeUpFineTuneListener mMyOnFineTuneLinstener;
    /**
     * Set once the save work starts and not cleared in this class, so further ok taps cannot apply
     * the result bitmap a second time.
     */
    private boolean isClickOkBtn;//是否是点击保存btn
    private MakeUpEffectAdapter mMakeUpEffectAdapter;
    /**
     * Created in initWidgets. initData and onSaveInstanceState call into it, so both depend on
     * initWidgets having run first.
     */
    private CameraController arKernelComponent;

    /**
     * Becomes true in setInitMakeupFinish; until then onChangeEffect drops every pick and only
     * hides the wait dialog.
     */
    private boolean isInitMakeup;
    /**
     * Once makesureExit sets this, showWaitDialog returns at once, so a late background call
     * cannot reopen the dialog while leaving.
     */
    private boolean makesureExit;
    private boolean editMyLook;//是否编辑MyLook
    private MakeupBean oldEditMyMakeup;//编辑MyLook之前的美妆
    private boolean editMyLookUnLock;//是否要解锁编辑MyLook
    private MakeupBean lockedMakeupBean; //要解锁的美妆
    private MyLookEditLayout mMyLookEditLayout;
    private LinearLayout mBottomBarLayout;
    private SmoothLayoutManager mLayoutManager;
    /**
     * Turns true when the attach animation ends; before that the MyLook tip is never shown.
     */
    private boolean canShowMyLookPop;
    private MyLookPopupWindow makeupMyLookPopupWindow;
    /**
     * Set before the tip is posted and cleared on dismiss or when the recheck fails, so two idle
     * scroll events cannot queue two tips.
     */
    private boolean isShowingMyLookPop;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_make_up;
    }

    /**
     * Passes the activity and the intent extras to the camera controller before any data loads.
     */
    @Override
    protected void initData(Bundle viewSavedState, Bundle intentBundle) {
        super.initData(viewSavedState, intentBundle);
        arKernelComponent.onCreate(new com.meitu.library.camera.a_2(mActivity), intentBundle);
        initData();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        arKernelComponent = new CameraController(mActivity);
        initMakeupView(mRootView);
    }

    /**
     * Binds views and listeners and gives the display tools the editor's current bitmap. It then
     * sets up the strip and starts with the panel cleared and the seek bar hidden, along with the
     * fine-tune and compare buttons.
     */
    private void initMakeupView(View view) {
        view.findViewById(R.id.btn_ori).setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.tv_title_name);
        textView.setText(R.string.make_up_title);
        mMultipleFaceBtn = view.findViewById(R.id.ibtn_selfie_select_face);
        mMyLookEditLayout = (MyLookEditLayout) view.findViewById(R.id.makup_edit_layout);
        mBottomBarLayout = (LinearLayout) view.findViewById(R.id.makeup_bottom_bar);
        mMultipleFaceBtn.setOnClickListener(v -> onShowMultipleFace(false));
        //共用布局
        mDynamicLayout = (FrameLayout) view.findViewById(R.id.dynamic_layout);
        mDynamicLayout.setVisibility(View.GONE);
        mFineTuneBtn = view.findViewById(R.id.fineTuneBtn);
        mFineTuneBtn.setOnClickListener(
             v -> {
                // Drops quick repeat taps so the fine-tune panel is not built twice.
                if(ClickGuard.isFastClick()){
                    return;
                }
                showFineTuneUIJudge();
            }
        );
        mOriBtn = view.findViewById(R.id.oriBtn);
        // The compare button's touch area is grown by 10 dp through AppUtils.
        int touchExpand = com.meitu.library.util.device.DimenUtils.dp2px(mActivity,10f);
        AppUtils.expandTouchArea(mOriBtn,touchExpand);
        // Press and hold to compare: the original shows while the finger is down, and the edited
        // image returns on up or cancel. Returning false lets the view's own touch handling run
        // too.
        mOriBtn.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showOriImage();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                showFilterImage();
            }
            return false;
        });
        makeUpShowTools = new MakeUpShowTools(mActivity, mGLSurfaceView,arKernelComponent);
        makeUpShowTools.setBitmap(mEditController.getBitmap());
        mEffectRV = (RecyclerView) view.findViewById(R.id.make_up_effect_rv);
        mEffectRV.setHasFixedSize(true);
        mEffectRV.addItemDecoration(new SpaceItemDecoration(com.meitu.library.util.device.DimenUtils.dp2px(13f),com.meitu.library.util.device.DimenUtils.dp2px(2f)));
        mLayoutManager = new SmoothLayoutManager(getActivity(), 150);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEffectRV.setLayoutManager(mLayoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        mEffectRV.setItemAnimator(defaultItemAnimator);
        // The MyLook tip sits over the strip, so it is hidden while the strip drags or settles and
        // offered again once scrolling stops.
        mEffectRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING){
                    hideMyLookPopupWindow();
                }else if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    showMyLookPopupWindow();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });
        initAdapter();
        showFilterUI();
        mSeekTV = (TextView) view.findViewById(R.id.seek_tv);
        mSbProgress = (SeekBar) view.findViewById(R.id.sb_scale);
        //设定seekbar回调监听
        mSbProgress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mMyLookEditLayout.setOnMyLookEditListener(this);
        //进入时，隐藏滑动条
        hideSeekbar(true);
    }

    /**
     * Strength is applied only when the finger lifts, not on each step, so the makeup is rendered
     * once per drag.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Progress at the start of the drag, used to undo a drag rejected as a fast click.
        int progress = 0;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the floating number; setProgress calls from code leave it
            // alone.
            if(fromUser){
                if (mSeekTV != null) {
                    mSeekTV.setText(String.valueOf(progress));
                    mSeekTV.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            progress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mSeekTV != null) {
                mSeekTV.setVisibility(View.GONE);
            }
            // A drag that ends too soon after the last click snaps back to its starting value and
            // applies nothing.
            if(ClickGuard.isFastClick()){
                seekBar.setProgress(progress);
                return;
            }
            EventTracker.logEvent("makeup_adjust");
            // This local hides the start value kept in the field above.
            int progress = seekBar.getProgress();
            // While the MyLook editor is shown the value goes to that layout and the preview is
            // refreshed. Otherwise it goes to the process tools, and it is dropped while they are
            // busy.
            if(mMyLookEditLayout!= null && mMyLookEditLayout.isShown()){
                mMyLookEditLayout.setMyLookAlpha(progress);
                makeUpShowTools.refresh();
            }else if (makeUpProcessTools != null) {
                if (!makeUpProcessTools.isBusy()) {
                    makeUpProcessTools.setMakeupAlpha(progress);
                }
            }
        }
    };

    /**
     * The adapter calls back for look picks, for MyLook edit requests, and for the icon of the
     * part being edited.
     */
    private void initAdapter(){
        mMakeUpEffectAdapter = new MakeUpEffectAdapter(getActivity());
        mMakeUpEffectAdapter.setOnEffectChangeListener(new MakeUpEffectAdapter.EffectChangeListener() {

            @Override
            public void onEffectChange(MakeupBean makeupBean) {
                dismissCompareTipPopupWindow();
                if(makeupBean!= null){
                    // The bean with id -100 clears the MyLook tip flag and hides the tip. If the
                    // repository has no saved looks, the create dialog opens and the bean is not
                    // applied. Null beans still reach onChangeEffect, which returns early on them.
                    if(makeupBean.getMakeupId() == -100){
                        PreferenceHelper.setShowMyLookTip(getContext(),false);
                        hideMyLookPopupWindow();
                        if(MakeupRepository.getInstance().getMyLooks() == null){
                            showCreateMyLookDialog();
                            return;
                        }
                    }
                }
                onChangeEffect(makeupBean);
            }

            @Override
            public void onEditMyLook() {
                if(makeUpProcessTools != null){
                    PreferenceHelper.setShowMyLookTip(getContext(),false);
                    hideMyLookPopupWindow();
                    // Opens the MyLook editor with a makeup built from the repository template,
                    // plus the current makeup to fall back to.
                    mMyLookEditLayout.show(mBottomBarLayout,makeUpProcessTools.createMyLookMakeup(MakeupRepository.getInstance().getMyLookTemplate()), makeUpProcessTools.getCurrentMakeup());
                }
            }

            @Override
            public int getEditPartIcon() {
                // Maps the edit part code to its icon: 200 eyes, 100 brows, 300 blush, 400 lips.
                // Any other code returns 0.
                if(mMyLookEditLayout.getCurrentEditPart() == 200){
                    return R.drawable.selector_eyes;
                }else if(mMyLookEditLayout.getCurrentEditPart() == 100){
                    return R.drawable.selector_brows;
                }else if(mMyLookEditLayout.getCurrentEditPart() == 300){
                    return R.drawable.selector_blush;
                }else if(mMyLookEditLayout.getCurrentEditPart() == 400){
                    return R.drawable.selector_lips;
                }
                return 0;
            }
        });
        mEffectRV.setAdapter(mMakeUpEffectAdapter);
    }

    private void initData() {
        loadData();
    }

    /**
     * Order matters: the wait dialog is posted first, then the list fills from the repository on
     * this thread, then the process tools are built off the main thread. With no editor bitmap the
     * screen cancels instead. The dialog is hidden by setInitMakeupFinish or by an early return in
     * onChangeEffect.
     */
    private void loadData(){
        showWaitDialog();
        loadMakeupEffects();
        ThreadHelper.runInBackground(() -> {
            if(mEditController.getBitmap() == null){
                ThreadHelper.runOnMainThread(this::cancel);
                return;
            }
            ThreadHelper.runOnMainThread(this::showDefaultFilter);
            makeUpProcessTools = new MakeUpProcessTools();
            // The process tools receive this fragment as their MakeUpView, whose methods are
            // implemented further down.
            makeUpProcessTools.init(arKernelComponent,makeUpShowTools, mEditController.getBitmap(), this);
            mMyOnFineTuneLinstener = new MakeUpFineTuneListener(makeUpProcessTools,this);
        });
    }

    /**
     * Replaces the adapter's data with the repository's current list and redraws every item; the
     * event handlers call it again whenever the list changes.
     */
    private void loadMakeupEffects(){
        ArrayList<MakeupBean> list = MakeupRepository.getInstance().getMakeupList();
        mMakeUpEffectAdapter.setData(list);
        mMakeUpEffectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditPartChange(MakeupBean oldEditMyMakeup, int progress){
        smoothScrollToPosition(oldEditMyMakeup == null ? mMakeUpEffectAdapter.getDefaultMakeup() : oldEditMyMakeup );
        if(progress >= 0){
            onChangeSeekbar(progress,false);
        }else{
            hideSeekbar(false);
        }
        if (makeUpProcessTools != null) {
            makeUpProcessTools.setEditMode(0);
        }
    }

    /**
     * Selecting a face tells the process tools which face is active. A makeup id above 0 shows the
     * seek bar at its alpha, and any other id hides it. The strip then scrolls to that face's
     * look, and the look is reapplied, using the repository default when the face has none.
     */
    private void onChangeFaceIndex(int i) {
        if (makeUpProcessTools != null) {
            makeUpProcessTools.selectFace(i);
            int faceBackground_index = makeUpProcessTools.getFaceMakeupId(i);
            if (mMakeUpEffectAdapter != null) {
                if (makeUpProcessTools.getFaceMakeupId(i) > 0) {
                    onChangeSeekbar(makeUpProcessTools.getMakeupAlpha());
                } else {
                    hideSeekbar(makeUpProcessTools.isFineTuneHidden());
                }
                smoothScrollToPosition(mMakeUpEffectAdapter.getPositionById(faceBackground_index));
                MakeupBean defaultBean = MakeupRepository.getInstance().getDefaultMakeup();
                MakeupBean mDefaultMakeup = makeUpProcessTools.getFaceMakeup(i);
                if (mDefaultMakeup==null) {
                    mDefaultMakeup = defaultBean;
                }
                onChangeEffect(mDefaultMakeup);
            }
        }
    }

    private void showCreateMyLookDialog(){
        ConfirmDialog2.with(getContext())
                .setMessage(R.string.my_look_prompt_caption)
                .setTitle(R.string.my_look_prompt_title)
                .setPositiveText(R.string.my_look_prompt_cta)
                .setNegativeText(R.string.popup_homepage_btn_dismiss)
                .setIcon(R.drawable.ic_my_look)
                .setPositiveListener(v -> {
                    // The positive button opens the MyLook editor the same way onEditMyLook does.
                    if(makeUpProcessTools != null){
                        mMyLookEditLayout.show(mBottomBarLayout,makeUpProcessTools.createMyLookMakeup(MakeupRepository.getInstance().getMyLookTemplate()), makeUpProcessTools.getCurrentMakeup());
                    }
                })
                .show(getChildFragmentManager());
    }

    private void showHighFivesMyLookDialog(){
        HighFivesMyLookDialog.builder(getActivity())
                .setMessage(R.string.dialog_first_look_created_body)
                .show(getChildFragmentManager());
    }

    private void onChangeSeekbar(int progress) {
        onChangeSeekbar(progress,true);
    }

    /**
     * Posted to the main thread. Each call adds a one-shot layout listener that removes itself on
     * the next layout and then shows the compare tip beside the compare button. A progress of -1
     * or below keeps the bar's value but still makes it visible.
     */
    private void onChangeSeekbar(int progress ,boolean isShowFineTuneBtn) {
        ThreadHelper.runOnMainThread(() -> {
            if (mFineTuneBtn != null && isShowFineTuneBtn) {
                mFineTuneBtn.setVisibility(View.VISIBLE);
            }
            if(mOriBtn != null){
                mOriBtn.setVisibility(View.VISIBLE);
                mOriBtn.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mOriBtn == null) {
                                    return;
                                }
                                mOriBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                showCompareTipPopupWindow(mOriBtn);
                            }
                        });
            }
            if (mSbProgress != null) {
                if(progress > -1){
                    mSbProgress.setProgress(progress);
                }
                mSbProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onBeforeFragmentExitAnim() {
        super.onBeforeFragmentExitAnim();
        // The tip is a popup over the strip, so it is removed before the exit animation plays.
        hideMyLookPopupWindow();
    }

    /**
     * Shows the tip only when all of these hold: the preference allows it, the attach animation
     * has ended, the view is alive, the face picker is closed, no tip is showing or pending, and
     * the first item is visible. The checks run again after the post because scrolling or layout
     * may change in between. If they fail, the pending flag is cleared.
     */
    public void showMyLookPopupWindow() {
        if(PreferenceHelper.isShowMyLookTip(getContext())
                && canShowMyLookPop
                && isAdded()
                && !isDestroyView
                && !multyFaceIsShow()
                && !isShowingMyLookPop
                && makeupMyLookPopupWindow == null){
            if(mLayoutManager.findFirstVisibleItemPosition() == 0){
                isShowingMyLookPop = true;
                mEffectRV.post(() -> {
                    int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                    if(isAdded() && !isDestroyView && firstVisiblePosition == 0 && !multyFaceIsShow()){
                        DebugLog.d(TAG,"showMyLookPopupWindow...");
                        makeupMyLookPopupWindow = new MyLookPopupWindow(getContext());
                        // The dismiss listener resets both fields, so a tip closed by touch does
                        // not block the next call.
                        makeupMyLookPopupWindow.setOnDismissListener(() -> {
                            makeupMyLookPopupWindow = null;
                            isShowingMyLookPop = false;
                        });
                        makeupMyLookPopupWindow.show(mEffectRV);
                    }else{
                        isShowingMyLookPop = false;
                    }
                });
            }
        }
    }

    private void hideMyLookPopupWindow() {
        // Dismisses and forgets the tip if one exists; otherwise it does nothing.
        DebugLog.d(TAG,"hideMyLookPopupWindow...");
        if(makeupMyLookPopupWindow != null){
            makeupMyLookPopupWindow.dismiss();
            makeupMyLookPopupWindow = null;
            isShowingMyLookPop = false;
        }
    }

    private boolean multyFaceIsShow(){
        // The picker counts as open only while it exists and is VISIBLE; showFilterUI nulls it.
        return mMultipleFaceSelectLayout != null && mMultipleFaceSelectLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMyLookEditShowCallback(MakeupBean oldEditMyMakeup) {
        if(PreferenceHelper.getBoolean(getContext(),"IS_MY_LOOK")){
            showNewGuide(mRootView, R.string.makeup_customization_my_look, R.string.help_description_my_look, R.drawable.ic_help_mylook, R.drawable.beauty_help_mylook,
                    Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_mylook));
            PreferenceHelper.putBoolean(mActivity,"IS_MY_LOOK",false);
        }
        editMyLook = true;
        mEffectRV.requestLayout();
        mFineTuneBtn.setVisibility(View.INVISIBLE);
        mMultipleFaceBtn.setVisibility(View.INVISIBLE);
        this.oldEditMyMakeup = oldEditMyMakeup;
        if (makeUpProcessTools != null) {
            makeUpProcessTools.setEditMode(0);
        }
        mMakeUpEffectAdapter.setMyLookEditMode(true);
        mMakeUpEffectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMyLookEditHideCallback(MakeupBean newMyLookMakeupBean){
        if(mMakeUpEffectAdapter == null){
            return;
        }
        mMakeUpEffectAdapter.setMyLookEditMode(false);
        mMakeUpEffectAdapter.notifyDataSetChanged();
        if(newMyLookMakeupBean != null){
            onChangeEffect(newMyLookMakeupBean);
            if(PreferenceHelper.getBoolean(getContext(),"IS_FIRST_SAVE_MY_LOOK")){
                showHighFivesMyLookDialog();
                PreferenceHelper.putBoolean(getContext(),"IS_FIRST_SAVE_MY_LOOK",false);
            }
        }else{
            onChangeEffect(oldEditMyMakeup == null ? mMakeUpEffectAdapter.getDefaultMakeup() : oldEditMyMakeup);
        }
        oldEditMyMakeup = null;
        editMyLookUnLock = false;
        editMyLook = false;
        if(makeUpProcessTools != null && makeUpProcessTools.hasMultipleFaces()){
            mMultipleFaceBtn.setVisibility(View.VISIBLE);
        }
        if (makeUpProcessTools != null) {
            makeUpProcessTools.setEditMode(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MakeupEvent event) {
        loadMakeupEffects();
        onChangeEffect(event.makeup);
    }

    /**
     * The looks parsed in the background have arrived: the list shows them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MakeupReloadEvent event) {
        if (mMakeUpEffectAdapter != null) {
            loadMakeupEffects();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the three event handlers in this class; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a sub-panel is open, the fine-tune help is dismissed on resume and reset on pause.
        if (mDynamicLayout != null && mDynamicLayout.getVisibility() == View.VISIBLE) {
            if (mMakeUpFineTuneLayout != null) {
                mMakeUpFineTuneLayout.dismissHelp();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDynamicLayout != null && mDynamicLayout.getVisibility() == View.VISIBLE) {
            if (mMakeUpFineTuneLayout != null) {
                mMakeUpFineTuneLayout.resetHelp();
            }
        }
    }

    @Override
    public void onRefreshUI(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (mMakeUpFineTuneLayout != null && mDynamicLayout.getChildCount() > 0) {
                mMakeUpFineTuneLayout.setPreviewBitmap(bitmap);
            }
            if (makeUpShowTools != null) {
                makeUpShowTools.setBitmap(bitmap);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void cancel() {
        // Back from fine-tune returns to the list view instead of leaving; otherwise the screen is
        // left without keeping edits.
        if (mMakeUpFineTuneLayout != null && mMakeUpFineTuneLayout.getVisibility() == View.VISIBLE) {
            mMakeUpFineTuneLayout.release();
            showFilterUI();
        } else {
            exitByNoEdit();
        }
    }
    private void exitByNoEdit(){
        // Shows the original first so the discarded result is not left on screen, runs the base
        // cancel, then blocks further wait dialogs.
        showOriImage();
        super.cancel();
        makesureExit();
    }

    @Override
    protected void statisticsCancel() {
        super.statisticsCancel();
        EventTracker.logEvent("makeup_discard");
    }

    @Override
    protected void statisticsOk() {
        // Logs the saved look's id, or 0 when no look is selected or the tools are not ready.
        int makeupId=0;
        if (makeUpProcessTools != null) {
            MakeupBean makeupBean = makeUpProcessTools.getCurrentMakeup();
            if(makeupBean != null){
                makeupId = makeupBean.getMakeupId();
            }
        }
        EventTracker.logEvent("makeup_save", "makeup_id", makeupId+"");
    }

    @Override
    public void ok() {
        // With a sub-panel open, ok only closes it. Otherwise, unless the base class intercepts
        // the save, an unedited photo exits the same way cancel does. An edited one applies the
        // result bitmap and stores a copy of the chosen look off the main thread.
        if (mDynamicLayout != null && mDynamicLayout.getVisibility() == View.VISIBLE) {
            EventTracker.logEvent("makeup_face_adjustments");
            showFilterUI();
        } else if(!isSaveIntercepted()){
            if(makeUpShowTools == null){
                return;
            }
            if(makeUpProcessTools!= null && makeUpProcessTools.isNoEdit()){
                exitByNoEdit();
            }else{
                if(!isClickOkBtn){
                    isClickOkBtn = true;
                    ThreadHelper.runInBackground(() -> {
                        mEditController.applyBitmap(makeUpShowTools.getResultBitmap());
                        MakeupBean makeupBean = makeUpProcessTools.getCurrentMakeup();
                        if (makeupBean != null) {
                            MakeupRepository.getInstance().setSelectedMakeup(makeupBean.copy());
                        }
                        // The base ok runs on the main thread only after applyBitmap has returned.
                        ThreadHelper.runOnMainThread(() -> super.ok());
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the display and removes the tip before unregistering from the event bus.
        makeUpShowTools.resetDisplay();
        hideMyLookPopupWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resources are released at detach, which follows onDestroy.
        clean();
    }

    /**
     * 美妆子功能逻辑
     */
    private void showFilterUI() {
        // Restores the normal display, then empties and hides the shared panel. Both sub-panel
        // references are dropped, so later checks see no panel open.
        if(makeUpShowTools != null){
            makeUpShowTools.restoreDisplay();
        }
        if (mDynamicLayout != null) {
            mDynamicLayout.removeAllViews();
            mDynamicLayout.setVisibility(View.GONE);
        }
        mMakeUpFineTuneLayout = null;
        mMultipleFaceSelectLayout = null;
    }

    private void showOriImage() {
        if (makeUpShowTools != null) {
            makeUpShowTools.showOriginal(true);
        }
        dismissCompareTipPopupWindow();
    }

    private void showFilterImage() {
        makeUpShowTools.showOriginal(false);
    }

    private void showDefaultFilter() {
    }

    /**
     * 美妆微调界面
     */
    private void showFineTuneUI() {
        // Without a preview bitmap nothing opens. The panel gets the fine-tune listener and the
        // current parameters from the process tools.
        if (mDynamicLayout != null && makeUpShowTools.getPreviewBitmap() != null) {
            dismissCompareTipPopupWindow();
            mDynamicLayout.removeAllViews();
            mDynamicLayout.setVisibility(View.VISIBLE);
            mMakeUpFineTuneLayout = new MakeUpFineTuneLayout(mActivity);
            mDynamicLayout.addView(mMakeUpFineTuneLayout);
            mMakeUpFineTuneLayout.setCallback(mMyOnFineTuneLinstener, makeUpProcessTools.getFineTuneParams()); //微调
            mMakeUpFineTuneLayout.setPreviewBitmap(makeUpShowTools.getPreviewBitmap());
        }
    }

    /**
     * 多人脸选择界面
     */
    private void onShowMultipleFace(boolean isFineTune) {
        // The display is reset before deciding. The picker opens only when there is more than one
        // face rect; otherwise the list view is restored. isFineTune says whether fine-tune opens
        // after a face is picked.
        if (makeUpShowTools != null) {
            makeUpShowTools.resetDisplay();
        }
        SparseArray<Rect> faceRects = makeUpProcessTools.getFaceRects();
        if (mDynamicLayout != null && faceRects != null && faceRects.size() > 1) {
            dismissCompareTipPopupWindow();
            mDynamicLayout.removeAllViews();
            mDynamicLayout.setVisibility(View.VISIBLE);
            mMultipleFaceSelectLayout = new MultipleFaceSelectLayout(mActivity, isFineTune, new MultipleFaceSelectLayout.MultipleFaceSelectCallback() {
                @Override
                public void onFaceSelected(int index, boolean isFineTuneSelect) {
                    EventTracker.logEvent("makeup_select_face");
                    // A pick counts only when its fine-tune flag matches how the picker was
                    // opened. In every case the tip may come back afterwards.
                    if (isFineTune && isFineTuneSelect) {
                        onChangeFaceIndex(index);
                        showFineTuneUI();
                    } else if (!isFineTune && !isFineTuneSelect) {
                        onChangeFaceIndex(index);
                        showFilterUI();
                    }
                    showMyLookPopupWindow();
                }

                @Override
                public void onClose() {
                    showFilterUI();
                }

                @Override
                public SparseArray<MakeupFaceData> getFaceData() {
                    // Face data is built from the display's face image on each request.
                    return makeUpProcessTools.getMakeupFaceDatas(makeUpShowTools.getFaceImage());
                }
            });
            mDynamicLayout.addView(mMultipleFaceSelectLayout);
            hideMyLookPopupWindow();
        } else {
            showFilterUI();
        }
    }

    /**
     * Fine-tune needs one face, so with several faces and none selected, the picker opens in
     * fine-tune mode first.
     */
    private void showFineTuneUIJudge() {
        //判断几张人脸
        SparseArray<Rect> faceRects = makeUpProcessTools.getFaceRects();
        //有多张人脸且没有选中某张人脸
        if (faceRects != null && faceRects.size() > 1 && makeUpProcessTools.getSelectedFace() == null) {
            onShowMultipleFace(true);
        } else {
            showFineTuneUI();
        }
        hideMyLookPopupWindow();
    }

    /**
     * Scrolls so the target sits near the middle of the strip, then marks it selected, with
     * negative positions selecting 0. Example: first visible 2 and last 8 give a count of 6 and a
     * middle of 3. Target 5 scrolls to 2, target 10, past the last visible item, scrolls to 13,
     * and target 3 or below scrolls to 0. A count of 5 rounds the middle up to 3.
     */
    private void smoothScrollToPosition(int position) {
        if(mLayoutManager != null && mEffectRV != null){
            int currentPosition = position;
            int visibleCount = Math.abs(mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition());
            int virtualMidPos = visibleCount%2 == 0 ? visibleCount/2 : visibleCount/2+1;
            if(currentPosition > virtualMidPos){
                if(currentPosition > mLayoutManager.findLastVisibleItemPosition()){
                    mLayoutManager.smoothScrollToPosition(mEffectRV,null,currentPosition+virtualMidPos);
                }else{
                    mLayoutManager.smoothScrollToPosition(mEffectRV,null,currentPosition-virtualMidPos);
                }
            }else{
                mLayoutManager.smoothScrollToPosition(mEffectRV,null,0);
            }
        }
        if (mMakeUpEffectAdapter != null) {
            mMakeUpEffectAdapter.setSelectedPosition(position < 0 ? 0 : position);
        }
    }

    /**
     * Callable from any thread: the bean's position is found and scrolled to on the main thread.
     */
    private void smoothScrollToPosition(MakeupBean mBean) {
        ThreadHelper.runOnMainThread(() -> {
            if (mMakeUpEffectAdapter != null && mBean != null){
                smoothScrollToPosition(mMakeUpEffectAdapter.getPositionOf(mBean));
            }
        });
    }

    /**
     * Releases the display tools, adapter and process tools, nulls the views and helpers, then
     * calls ThreadHelper.init. Exceptions are printed, not thrown.
     */
    private void clean() {
        try {
            if (makeUpShowTools != null) {
                makeUpShowTools.release();
            }
            if(mMakeUpEffectAdapter != null){
                mMakeUpEffectAdapter.release();
            }
            if(makeUpProcessTools != null){
                makeUpProcessTools.release();
            }
            mDynamicLayout = null;
            mMakeUpFineTuneLayout = null;
            mMyOnFineTuneLinstener = null;
            mSeekTV = null;
            mSbProgress = null;
            mMakeUpEffectAdapter = null;
            makeUpShowTools = null;
            ThreadHelper.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认退出
     */
    final void makesureExit() {
        // Marks the screen as leaving and hides the wait dialog; showWaitDialog checks this flag.
        makesureExit = true;
        hideWaitDialog();
    }

    public static MakeUpFragment getInstance() {
        return new MakeUpFragment();
    }

    @Override
    public void showNormalFace() {
        selectDefaultEffect();
    }

    /**
     * Reads the repository default off the main thread and applies it on the main thread. With no
     * repository default, the adapter's default is used.
     */
    private void selectDefaultEffect() {
        ThreadHelper.runInBackground(() -> {
            MakeupBean makeupBean = MakeupRepository.getInstance().getDefaultMakeup();
            ThreadHelper.runOnMainThread(() -> {
                if (makeupBean != null) {
                    onChangeEffect(makeupBean);
                } else {
                    if (mMakeUpEffectAdapter != null) {
                        onChangeEffect(mMakeUpEffectAdapter.getDefaultMakeup());//默认无美妆
                    }
                }
            });
        });
    }

    @Override
    public void showMultiFaceBtn() {
        // Shows the face button and opens the picker at once, in list mode.
        ThreadHelper.runOnMainThread(() -> {
            if (mMultipleFaceBtn != null) {
                mMultipleFaceBtn.setVisibility(View.VISIBLE);
            }
            onShowMultipleFace(false);
        });
    }

    @Override
    public void showDealFaceDialog() {
        // Dismissing and confirming both report, through the sub-function listener, that no face
        // was handled. A touch outside does not close the dialog, and failures while showing are
        // printed.
        ThreadHelper.runOnMainThread(() -> {
            try {
                DealFaceDialog dealFaceDialog = new DealFaceDialog(mActivity);
                dealFaceDialog.setOnDismissListener(dialog -> {
                    hideMyLookPopupWindow();
                    if(mOnSubFunctionEventListener != null) {
                        mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MakeUpFragment.class);
                    }
                });
                dealFaceDialog.setOnConfirmClickListener(v -> {
                    hideMyLookPopupWindow();
                    if(mOnSubFunctionEventListener != null) {
                        mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MakeUpFragment.class);
                    }
                });
                dealFaceDialog.setCanceledOnTouchOutside(false);
                dealFaceDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public synchronized void showWaitDialog() {
        // All the work runs on the main thread. After exit it does nothing. When the activity is
        // finishing or the fragment is detached, it hides the dialog instead. The dialog is built
        // once and reused.
        ThreadHelper.runOnMainThread(() -> {
                    if (makesureExit) {
                        DebugLog.d(TAG, "makesureExit showWaitDialog return...");
                        return;
                    }
                    if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
                        hideWaitDialog();
                        return;
                    }
                    if (mWaitDialog == null) {
                        mWaitDialog = new CommonProgressDialog.ProgressDialogBuilder(mActivity).build();
                    }

                    if (!mWaitDialog.isShowing()) {
                        try {
                            mWaitDialog.show();
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public synchronized void hideWaitDialog() {
        // Posted to the main thread, so it runs after any show that was posted earlier.
        ThreadHelper.runOnMainThread(() -> {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                try {
                    mWaitDialog.dismiss();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setInitMakeupFinish() {
        // Opens onChangeEffect to picks and hides the wait dialog that loadData showed.
        isInitMakeup = true;
        hideWaitDialog();
    }

    @Override
    public void refershListView() {
        ThreadHelper.runOnMainThread(() -> {
            if (mMakeUpEffectAdapter != null) {
                mMakeUpEffectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean hasMyLookParams(){
        return mMyLookEditLayout.isShown() && mMyLookEditLayout.hasParams();
    }

    @Override
    public MakeupBean getMyMakeupBean(){
        if(mMyLookEditLayout != null && mMyLookEditLayout.isShown()){
            return mMyLookEditLayout.getMyMakeupBean();
        }
        return null;
    }

    @Override
    public void showUpdateMyLookDialog() {
        // The positive button saves the look if the editor is still open and clears the
        // IS_FIRST_UPDATE_MY_LOOK flag.
        ConfirmDialog.with(getContext())
                .setTitle(R.string.dialog_my_look_update_title)
                .setMessage(R.string.dialog_my_look_update_body)
                .setPositiveText(R.string.dialog_my_look_update_btn_yes)
                .setNegativeText(R.string.cancel)
                .setPositiveListener(v -> {
                    if (mMyLookEditLayout.isShown()) {
                        mMyLookEditLayout.saveMyLook();
                    }
                    PreferenceHelper.putBoolean(getContext(), "IS_FIRST_UPDATE_MY_LOOK", false);
                })
                .show(getChildFragmentManager());
    }

    @Override
    protected void initPurchaseData() {
        if(editMyLook){
            if(!PurchaseFreeUtilsKt.isUnlocked("My Look")){
                editMyLookUnLock = true;
            }
        }else{
            if(makeUpProcessTools != null){
                lockedMakeupBean = makeUpProcessTools.getLockedMakeup(false);
            }
        }
        if(makeUpProcessTools != null){
            if(makeUpProcessTools.getCurrentMakeup() != null){
                MakeupRepository.getInstance().setSelectedMakeupId(makeUpProcessTools.getCurrentMakeup().getMakeupId());
            }
        }
    }

    @Override
    protected boolean isLock(){
        // Locked when the process tools return a locked look for true, and the current id is
        // stored as well. With no process tools, the last locked look decides.
        if(makeUpProcessTools != null){
            lockedMakeupBean = makeUpProcessTools.getLockedMakeup(true);
            if(makeUpProcessTools.getCurrentMakeup() != null){
                MakeupRepository.getInstance().setSelectedMakeupId(makeUpProcessTools.getCurrentMakeup().getMakeupId());
            }
        }
        return !(lockedMakeupBean == null);
    }

    @Override
    public boolean onUnlockIntercepted() {
        if(! PurchaseFreeUtilsKt.isUnlocked("My Look")){
            editMyLookUnLock = true;
            showPurchaseDialog(false);
            if(makeUpProcessTools != null){
                if(makeUpProcessTools.getCurrentMakeup() != null){
                    MakeupRepository.getInstance().setSelectedMakeupId(makeUpProcessTools.getCurrentMakeup().getMakeupId());
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void unlockFunction(boolean isPurchased) {
        super.unlockFunction(isPurchased);
        if(editMyLookUnLock){
            if(mMyLookEditLayout != null){
                mMyLookEditLayout.saveMyLook();
            }
        }else{
        lockedMakeupBean = null;
        if (mMakeUpEffectAdapter != null) {
            mMakeUpEffectAdapter.notifyDataSetChanged();
        }
    }
    }

    @Override
    protected PresenterContracts.UnlockPresenter getUnlockPresenterImpl() {
        PresenterContracts.UnlockPresenter unlockPresenter = getSharedUnlockPresenterImpl("palma.perfect.makeovercamera.magic.photo.editor.unlock_makeup");
        return unlockPresenter == null ? getRewardVideoUnlockPresenterImpl() : unlockPresenter;
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        if(editMyLookUnLock){
            DebugLog.d(TAG,"createPurchaseInfo editMyLookUnLock...");
            purchaseInfo.type = PurchaseInfo.PurchaseType.MYLOOK;
            purchaseInfo.title = "palma.perfect.makeovercamera.magic.photo.editor.unlock_mylook";
        }else if(lockedMakeupBean != null){
            initPresenter();
            purchaseInfo.type = PurchaseInfo.PurchaseType.MAKEUP;
            purchaseInfo.title = lockedMakeupBean.getMakeupName();
        }
        purchaseInfo.subtitle = getString(R.string.makeup_premium_makeup);
        purchaseInfo.buttonText = getString(R.string.makeup_premium_makeup_iap_des);
        purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);
        ArrayList<PurchaseBannerData> banners = new ArrayList<>();
        PurchaseBannerData allPurchaseBannerData = new PurchaseBannerData(2, R.drawable.makeup_premium_makeup_image,0,"");
        banners.add(allPurchaseBannerData);
        purchaseInfo.banners = banners;
        purchaseInfo.position = 4097;
        mPurchaseInfo = purchaseInfo;
        return purchaseInfo;
    }

    @Override
    public void finish() {
        // Reports through the sub-function listener, only while attached to an activity.
        if(mActivity != null){
            if(mOnSubFunctionEventListener != null) {
                mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MakeUpFragment.class);
            }
        }
    }

    /**
     * makeup edit
     */
    @Override
    public void onChangeEffect(final MakeupBean makeupBean) {
        // Main entry for applying a look. Picks are dropped until init finishes and while the
        // fragment is detached. Sub-status looks show the premium hint once downloaded, and all
        // others hide the VIP icon. The rest runs off the main thread.
        if (mActivity == null || makeupBean == null || !isInitMakeup || !isAdded()) {
            hideWaitDialog();
            return;
        }
        if (makeupBean.isSubStatus()) {
            if(makeupBean.isDownloaded()){
                ThreadHelper.runOnMainThread(() ->
                    showPremiumFeatureHintAnimator()
                );
            }else{
                hideVipIcon();
            }
        }
        else {
            hideVipIcon();
        }
        ThreadHelper.runInBackground(() -> {
            int makeupId = makeupBean.getMakeupId();
            // Downloaded looks scroll into view. If the MyLook editor is shown, it gets a MyLook
            // makeup built from the bean; otherwise the bean is applied to the photo.
            if (makeupBean.isDownloaded()) {
                smoothScrollToPosition(makeupBean);
                if(mMyLookEditLayout.isShown()){
                    mMyLookEditLayout.setMakeup(makeUpProcessTools.createMyLookMakeup(makeupBean));
                    makeUpShowTools.refresh();
                }else{
                    makeUpProcessTools.applyMakeup(makeupBean);
                    int progress;
                    // Id -1 hides the seek bar, and also hides the fine-tune and compare buttons
                    // when there is no face data. Other ids log the apply and show the bar at the
                    // current alpha when the look has an effect.
                    if (makeupId == -1) {
                        if (makeUpProcessTools != null) {
                            boolean mFineTuneHide = !makeUpProcessTools.hasFaceData();
                            hideSeekbar(mFineTuneHide);
                        }
                    } else {
                        EventTracker.logEvent("makeup_apply");
                        progress = makeUpProcessTools.getMakeupAlpha();
                        if (makeupBean.hasMakeupEffect()) {
                            onChangeSeekbar(progress);
                        }
                    }
                }
            } else {
                // Looks that are not downloaded are fetched only when a network is available;
                // otherwise a toast shows. The wait dialog is hidden either way.
                if (!com.meitu.library.util.net.NetUtils.isNetworkAvailable((Context) mActivity)) {
                    ThreadHelper.runOnMainThread(() ->
                            ToastUtils.showShort(mActivity, R.string.unable_network)
                    );
                } else {
                    makeUpProcessTools.downloadMakeup(mActivity, makeupBean);
                }
                hideWaitDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterEmpty event) {
        // On this event the list reloads and the default look is applied.
        loadMakeupEffects();
        selectDefaultEffect();
    }

    @Override
    public void onGo2Helper() {
        go2VideoHelp();
    }

    @Override
    protected void go2VideoHelp() {
        // Opens the video help with EXTRA_FROM set to 20 and logs the visit.
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 20);
        startActivity(intent);
        EventTracker.logEvent("makeup_mylook_tutorial");
    }

    private void hideSeekbar(boolean isHideFineTune) {
        // The seek bar is always hidden; the fine-tune and compare buttons hide only when asked.
        // The work is posted to the main thread.
        ThreadHelper.runOnMainThread(() -> {
            if (mSbProgress != null) {
                mSbProgress.setVisibility(View.GONE);
            }
            if (mFineTuneBtn != null && isHideFineTune) {
                mFineTuneBtn.setVisibility(View.GONE);
            }
            if (mOriBtn != null && isHideFineTune) {
                mOriBtn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
        // From here on the tip may show, so it is tried right away.
        canShowMyLookPop = true;
        showMyLookPopupWindow();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller's state is saved into the outgoing bundle.
        arKernelComponent.onSaveInstanceState(new com.meitu.library.camera.a_2(mActivity), outState);
    }

    @Override
    protected void dismissCompareTipPopupWindow(){
        // Posts the base dismiss to the main thread, so this method may be called from any thread.
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MakeUpFragment.super.dismissCompareTipPopupWindow();
            }
        });
    }
}
