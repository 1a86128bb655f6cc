/*
 * Builds and drives the photo editor's bottom toolbar. It holds a menu row that switches between
 * the MagicEdit and MyKit menus and opens the filter, makeup and tools screens, plus a
 * compare/undo/redo strip above it. The binder injects the presenter before the widgets are set
 * up. init then supplies the EditController, whose original and current bitmaps, undo/redo state
 * and image path the handlers read. currentMenu is read from preferences in initMembers and
 * changed by gotoMagicEdit and gotoMyKit; it decides which button stays selected and which child
 * menu receives status and reset calls. Red dots and bitmap swaps travel over the default
 * EventBus, which the fragment joins in onCreate and leaves in onDestroy.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.ui.BaseFragment;
import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.ViewAnimUtils;
import com.meitu.library.util.device.DimenUtils;
import com.meitu.library.opengl.MTGLSurfaceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.Meri_Add_Wali_Class;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.BottomMarginEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.BitmapEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.EditBottomView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.BottomEditListener;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.BackAndSaveBar;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.TipsPopupWindow;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.EditBottomPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.listener.AnimationEndListener;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;

public class EditBottomComponent extends BaseFragment implements BottomEditListener, EditBottomView, View.OnClickListener, View.OnTouchListener {

    /**
     * Package-visible so the binder in this package can assign it. initViews already calls it, so
     * binding must happen before the widgets are initialised.
     */
    EditBottomPresenter mPresenter;
    TextView mSeekbatTextView;
    /**
     * The active menu, MagicEdit or MyKit. It is null until initMembers runs, and switching on it
     * earlier throws a NullPointerException.
     */
    private BaseMenuComponent.EditMenuType currentMenu;
    private EditController mEditController;
    /**
     * Created lazily for the first tip and reused afterwards; onDestroy dismisses it if it is
     * still showing.
     */
    private TipsPopupWindow mTipsPopupWindow = null;
    private ImageButton btnOri;
    private ImageButton btnUndo;
    private ImageButton btnRedo;
    /**
     * Set only when a compare press actually posted the original bitmap, so a release restores the
     * edited bitmap only after such a press.
     */
    private boolean isCompareOriDown = false;

    private ImageView mIvRedDotBeautify;
    private ImageView mIvRedDotTools;
    private ImageView mIvRedDotFilter;
    private ImageView mIvRedDotMakeup;
    private ImageView mIvRedDotMyKit;

    private RelativeLayout mEditBtn, mMyKitBtn;
    private RelativeLayout mFilterBtn;
    private RelativeLayout mMakeupBtn;
    private RelativeLayout mBtnTools;

    private LinearLayout rlBottomBar;
    /**
     * True once the current gesture on a button has moved farther than the touch slop from the
     * ACTION_DOWN point stored in mX and mY. ACTION_UP reads it to decide whether to restore the
     * selection state.
     */
    private boolean hasRange;
    private float mX, mY;

    /**
     * Created in initViews and called from onClick after the filter and makeup actions, so it is
     * null before the widgets are initialised.
     */
    Meri_Add_Wali_Class meraAD;

    /**
     * Selects the edit button, records MagicEdit as current and adds EditMenuComponent with the
     * sub index under the key "index". The menu buttons pass -1.
     */
    private void gotoMagicEdit(int sub) {
        mEditBtn.setSelected(true);
        mMyKitBtn.setSelected(false);
        currentMenu = BaseMenuComponent.EditMenuType.MagicEdit;
        Bundle bundle = new Bundle();
        bundle.putInt("index", sub);
        getContainer().addComponent(EditMenuComponent.class, bundle);
    }

    /**
     * Removes the TakePhotoSound dot, which is the one updateRedDots shows on the MyKit button,
     * then selects MyKit and adds MyKitMenuFragment.
     */
    private void gotoMyKit() {
        RedDotManager.INSTANCE.removeDot(RedDot.TakePhotoSound.class.getName());
        mEditBtn.setSelected(false);
        mMyKitBtn.setSelected(true);
        currentMenu = BaseMenuComponent.EditMenuType.MyKit;
        getContainer().addComponent(MyKitMenuFragment.class);
        EventTracker.logEvent("mykit_enter");
    }

    private void initViews() {
        mIvRedDotBeautify = findViewById(R.id.iv_red_dot_beautify);

        meraAD = new Meri_Add_Wali_Class(getActivity());

        mIvRedDotTools = findViewById(R.id.iv_red_dot_tools);
        mIvRedDotFilter = findViewById(R.id.iv_red_dot_filter);
        mIvRedDotMakeup = findViewById(R.id.iv_red_dot_makeup);

        mIvRedDotMyKit = findViewById(R.id.iv_red_dot_mykit);

        btnOri = findViewById(R.id.btn_ori);
        // Grows the compare button's hit area by 10 dp converted to pixels, for example 20 px at
        // density 2.
        int margin = DimenUtils.dip2px(mActivity, 10f);
        AppUtils.expandTouchArea(btnOri, margin);
        // Compare uses a touch listener because it must react to both press and release; onClick
        // has no btn_ori case.
        btnOri.setOnTouchListener(this);
        btnUndo = findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);
        btnRedo = findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);

        rlBottomBar = findViewById(R.id.rl_bottom_bar);

        // Publish the bottom bar height once it has been laid out
        rlBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the height is posted once, and read after
                // layout rather than as the 0 a view reports beforehand.
                rlBottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                EventBus.getDefault().post(new BottomMarginEvent(rlBottomBar.getHeight()));
            }
        });

        mMakeupBtn = findViewById(R.id.btn_makeup);
        mFilterBtn = findViewById(R.id.btn_filter);
        mMyKitBtn = findViewById(R.id.btn_mykit);

        mEditBtn = findViewById(R.id.btn_edit);
        mBtnTools = findViewById(R.id.btn_tools);

        mBtnTools.setOnClickListener(this);

        mEditBtn.setOnClickListener(this);
        mFilterBtn.setOnClickListener(this);
        mMyKitBtn.setOnClickListener(this);
        mMakeupBtn.setOnClickListener(this);

        // The menu buttons get touch listeners as well as click listeners. onTouch returns false,
        // so the click still fires after the touch handling adjusts selection.
        mEditBtn.setOnTouchListener(this);
        mMakeupBtn.setOnTouchListener(this);
        mFilterBtn.setOnTouchListener(this);
        mMyKitBtn.setOnTouchListener(this);
        mBtnTools.setOnTouchListener(this);

        btnOri.setOnClickListener(this);

        mSeekbatTextView = findViewById(R.id.sb_text_view);

        // Hides compare, undo and redo until updateButtonStatus finds history to show.
        dismissCompareBar();
        mPresenter.adjustButtonHeight(findViewById(R.id.fl_menu_layout));
        // Opens the menu recorded in currentMenu, which initMembers has already read from
        // preferences.
        updateMenuView();
    }

    // Shows the original image while the compare button is held down
    private void showOri(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press that ClickGuard flags as fast within 300 ms is ignored. isCompareOriDown
                // then stays false, so the matching release posts nothing either.
                if (!ClickGuard.isFastClick(300L)) {
                    isCompareOriDown = true;
                    EventBus.getDefault().post(new BitmapEvent(mEditController.getOriginal()));
                }
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so the edited bitmap also comes back when the gesture
            // ends without a normal release.
            case MotionEvent.ACTION_CANCEL:
                if (isCompareOriDown) {
                    EventBus.getDefault().post(new BitmapEvent(mEditController.getBitmap()));
                    isCompareOriDown = false;
                }
                break;
        }
    }

    private void showTipPopupWindow(final boolean undo) {
        if (mTipsPopupWindow == null) {
            mTipsPopupWindow = new TipsPopupWindow(getActivity(), 1);
        }

        // Posted through mHandler so it runs after the current work, and it rechecks that the
        // activity is still alive before showing.
        mHandler.post(() -> {
            if (activityWithoutFinished()) {
                // Places the popup above the undo button. For example, a content height of 100 px
                // plus 4 dp (8 px at density 2) gives 108; with the undo button at window y 1500,
                // the popup goes at y 1392. The x offset is 10 dp for the undo tip and 65 dp for
                // the redo tip, and the last argument passes 0 or 1 to match.
                int off_set = mTipsPopupWindow.getContentHeight() + DimenUtils.dpToPx(4.0f);
                int xoff_set = DimenUtils.dip2px(getActivity(), undo ? 10f : 65f);

                int[] location = new int[2];
                btnUndo.getLocationInWindow(location);

                mTipsPopupWindow.showTips(rlBottomBar, 0, xoff_set, location[1] - off_set, undo ? 0 : 1);
            }
        });
    }

    private void updateMenuView() {
        // Any value other than MyKit, including MagicEdit, opens the edit menu with sub index -1.
        switch (currentMenu) {

            case MyKit:
                gotoMyKit();
                break;

            default:
                gotoMagicEdit(-1);
                break;
        }
    }

    /**
     * Each dot's visibility mirrors whether RedDotManager still holds that dot type. Called at
     * setup and on every RedDot event.
     */
    private void updateRedDots() {
        ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.class), mIvRedDotBeautify);

        ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.class), mIvRedDotTools);

        ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.Filter.class), mIvRedDotFilter);
        ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.Makeup.class), mIvRedDotMakeup);

        ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.TakePhotoSound.class), mIvRedDotMyKit);
    }

    @Override
    public void disMissTextSeekBar() {
        // Hides the label after a 500 ms delay on mHandler instead of immediately.
        mHandler.postDelayed(() -> ViewAnimUtils.setVisible(false, mSeekbatTextView), 500L);

    }

    @Override
    public void dismissCompareBar() {
        // GONE rather than INVISIBLE, so the strip takes no space until there is history.
        btnOri.setVisibility(View.GONE);
        btnUndo.setVisibility(View.GONE);
        btnRedo.setVisibility(View.GONE);
    }

    @Override
    public void dismissTipPopupWindow() {
        if (mTipsPopupWindow != null && mTipsPopupWindow.isShowing()) {
            mTipsPopupWindow.dismiss();
        }
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void init(MTGLSurfaceView mtGLView, EditController editController) {
        // Must be called before any handler that reads mEditController; the compare touch, the
        // filter tab and updateButtonStatus all dereference it.
        this.mEditController = editController;
        mPresenter.setModel(editController);
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        // A non-clickable root does not consume taps that land on its empty areas.
        mRootView.setClickable(false);
        // The default is false, so without a stored choice the bar starts on MagicEdit. Starting
        // on MyKit is logged as a separate event.
        boolean useMykit = PreferenceHelper.isMyKitDefault(mActivity, false);
        currentMenu = useMykit ? BaseMenuComponent.EditMenuType.MyKit : BaseMenuComponent.EditMenuType.MagicEdit;
        if (useMykit) {
            EventTracker.logEvent("mykit_default_enter");
        }
    }

    @Override
    protected void initWidgets() {
        initViews();
        updateRedDots();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard flags as within 300 ms are dropped, and this guard covers every
        // button handled below.
        if (ClickGuard.isFastClick(300L)) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_redo:
                mPresenter.redo();
                break;
            case R.id.btn_tools:
                EditARouter.getInstance().buildRouter("/ToolsFragment").setNeedImg2OriAnim(true).navigate();
                EventTracker.logEvent("tools_canvas_enter");
                break;

            case R.id.btn_undo:
                mPresenter.undo();
                break;

            case R.id.btn_edit:
                // Switches only when the other menu is active, so tapping the current tab again
                // does not add its component a second time.
                if (currentMenu != BaseMenuComponent.EditMenuType.MagicEdit) {
                    gotoMagicEdit(-1);
                }
                break;

            case R.id.btn_filter:
                // The filter and makeup buttons open their screens first, then call ADD_Chalao on
                // meraAD.
                onClickFilterTab();

                meraAD.ADD_Chalao();

                break;

            case R.id.btn_makeup:
                mPresenter.openMakeupFragment();

                meraAD.ADD_Chalao();

                break;

            case R.id.btn_mykit:
                if (currentMenu != BaseMenuComponent.EditMenuType.MyKit) {
                    gotoMyKit();
                }
                break;

        }
    }

    public void onClickFilterTab() {
        // Prefers the path passed in the fragment arguments under EXTRA_PATH. With no arguments or
        // an empty path, it asks the EditController for a path for the current bitmap. The chosen
        // path goes to BackAndSaveBar before the filter screen opens.
        String origPath = getArguments() != null ?
                getArguments().getString("EXTRA_PATH") : "";
        if (TextUtils.isEmpty(origPath)) {
            origPath = mEditController.getImagePath(getActivity(), mEditController.getBitmap());
        }
        findBehavior(BackAndSaveBar.class).updateImagePath(origPath);
        mPresenter.openFilterFragment(origPath);

    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {


    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_bottom_edit_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, pairing with the two @Subscribe handlers,
        // which run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTipsPopupWindow != null && mTipsPopupWindow.isShowing()) {
            mTipsPopupWindow.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RedDot posted on the bus, whatever its type, recomputes all five dots.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDot dot) {
        updateRedDots();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The compare button is handled first and then continues into the shared logic. Its id
        // matches none of the inner cases, so only mX, mY and hasRange change for it.
        if (v.getId() == R.id.btn_ori) {
            showOri(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();


                // On press, buttons that compete with the pressed one are deselected at once. Edit
                // clears MyKit, MyKit clears edit, and tools, makeup and filter clear both.
                switch (v.getId()) {
                    case R.id.btn_edit:
                        mMyKitBtn.setSelected(false);
                        break;

                    case R.id.btn_tools:
                    case R.id.btn_makeup:
                    case R.id.btn_filter:
                        mEditBtn.setSelected(false);
                        mMyKitBtn.setSelected(false);
                        break;


                    case R.id.btn_mykit:
                        mEditBtn.setSelected(false);
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();

                // Whether the finger has moved beyond the touch slop since the press
                hasRange = Math.abs(x - mX) > ViewConfiguration.get(getActivity()).getScaledTouchSlop();

                if (!hasRange) {
                    hasRange = Math.abs(y - mY) > ViewConfiguration.get(getActivity()).getScaledTouchSlop();
                }
            }
            break;

            case MotionEvent.ACTION_UP:
                // A release after sliding past the slop gets resetBottomView to restore the
                // selection that matches currentMenu. Edit and MyKit need this only when the other
                // menu is current, since otherwise their press deselected a button that was
                // already unselected.
                switch (v.getId()) {
                    case R.id.btn_edit:
                        if (hasRange && currentMenu == BaseMenuComponent.EditMenuType.MyKit) {
                            resetBottomView();
                        }
                        break;

                    case R.id.btn_makeup:
                    case R.id.btn_filter:
                    case R.id.btn_tools:
                        if (hasRange) {
                            resetBottomView();
                        }
                        break;

                    case R.id.btn_mykit:
                        if (hasRange && currentMenu == BaseMenuComponent.EditMenuType.MagicEdit) {
                            resetBottomView();
                        }
                        break;

                    default:
                        break;
                }
            // ACTION_UP falls through into default, which only breaks.
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and onClick is reached.
        return false;
    }

    @Override
    public void setOnSubFunctionEventListener(BaseEditFragment.SubFunctionEventListener subFunctionEventListener) {

    }

    @Override
    public void playFragmentInAnim(int animId, final AnimationEndListener listener) {
        // There is nothing to animate if initViews has not run yet.
        if (rlBottomBar == null) {
            return;
        }

        // Without an activity the animation cannot be loaded, so the bar is hidden directly and
        // the listener is still called, letting callers that wait on onAnimEnd continue.
        if (getActivity() == null) {
            rlBottomBar.setVisibility(View.INVISIBLE);
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getActivity(), animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The in-animation leaves the bar hidden; playFragmentOutAnim makes it visible
                // again.
                rlBottomBar.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rlBottomBar.startAnimation(animation);
    }

    @Override
    public void playFragmentOutAnim(int animId) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Shows the bar again once the out-animation finishes.
                rlBottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rlBottomBar.startAnimation(animation);
    }

    @Override
    public void resetBottomView() {
        // Clears the selection that tools, makeup and filter can hold, then selects the edit or
        // MyKit button according to currentMenu.
        mBtnTools.setSelected(false);
        mMakeupBtn.setSelected(false);
        mFilterBtn.setSelected(false);

        switch (currentMenu) {
            case MyKit:
                // When the MyKit menu component is found, it also reloads its model.
                MyKitMenuFragment mykitMenuFragment = getContainer().getComponent(MyKitMenuFragment.class);
                if (mykitMenuFragment != null) {
                    mykitMenuFragment.reloadModel();
                }

                mEditBtn.setSelected(false);
                mMyKitBtn.setSelected(true);

                break;

            default:
                mEditBtn.setSelected(true);
                mMyKitBtn.setSelected(false);

                break;
        }
    }

    @Override
    public void setTextSeekBar(String text) {
        mSeekbatTextView.setText(text);
        updateSeekBarVis(true);
    }

    @Override
    public void showMagicEdit(int sub) {
        gotoMagicEdit(sub);
    }

    @Override
    public void showMyKit() {
        gotoMyKit();
    }

    @Override
    public void showOriButton(boolean isFail) {
        // Visible when isFail is true; otherwise INVISIBLE, which keeps the space reserved.
        btnOri.setVisibility(isFail ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void updateButtonStatus() {
        // Compare shows only when undo is possible. Undo and redo become visible once either is
        // possible, each is enabled separately, and this method does not hide them again.
        btnOri.setVisibility(mEditController.canUndo() ? View.VISIBLE : View.GONE);
        if (mEditController.canUndo() || mEditController.canRedo()) {
            btnUndo.setVisibility(View.VISIBLE);
            btnRedo.setVisibility(View.VISIBLE);
            btnUndo.setEnabled(mEditController.canUndo());
            btnRedo.setEnabled(mEditController.canRedo());
        }
        // Any tip already showing is dismissed before a new one may appear.
        dismissTipPopupWindow();
        // Each tip is shown once, because its preference flag is cleared after display. The undo
        // tip takes precedence, so the redo tip waits for a later call in which the undo tip is
        // not pending.
        if (PreferenceHelper.getBoolean(getActivity(), "NEED_SHOW_UNDO_TIP")
                && mEditController.canUndo()) {
            showTipPopupWindow(true);
            PreferenceHelper.putBoolean(getActivity(), "NEED_SHOW_UNDO_TIP", false);
        } else if (PreferenceHelper.getBoolean(getActivity(), "NEED_SHOW_REDO_TIP")
                && mEditController.canRedo()) {
            showTipPopupWindow(false);
            PreferenceHelper.putBoolean(getActivity(), "NEED_SHOW_REDO_TIP", false);
        }
    }

    @Override
    public void updateFuncStatus() {
        // Forwards the status update to whichever menu component matches currentMenu, if it has
        // been added.
        switch (currentMenu) {
            case MyKit:
                MyKitMenuFragment mykitMenuFragment = getContainer().getComponent(MyKitMenuFragment.class);
                if (mykitMenuFragment != null) {
                    mykitMenuFragment.updateFuncStatus();
                }
                break;

            case MagicEdit:
                EditMenuComponent editMenuComponent = getContainer().getComponent(EditMenuComponent.class);
                if (editMenuComponent != null) {
                    editMenuComponent.updateFuncStatus();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void updateSeekBarVis(boolean show) {
        // INVISIBLE keeps the label's space reserved, unlike the GONE used for the compare strip.
        if (show) {
            mSeekbatTextView.setVisibility(View.VISIBLE);
        } else {
            mSeekbatTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Only a BOKEH purchase event whose mode value equals 7 turns the filter dot on. The next
        // RedDot event recomputes the dot from RedDotManager and may hide it again.
        if (event.getPurchaseType() == PurchaseInfo.PurchaseType.BOKEH &&
                event.getEventMode().intValue() == 7) {
            ViewAnimUtils.setVisible(true, mIvRedDotFilter);
        }
    }

    @Override
    public void attachARouterLevel(EditARouter.ARouterLevel arouterLevel, String targetPath) {

    }

}
