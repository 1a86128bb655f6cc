/*
 * Gives each edit tool its shared lifecycle. The host calls init with the GL view and
 * EditController, then the view fades in. Bar buttons route to ok, cancel or the help hook, and ok
 * or cancel reports to the host listener and fades the view out. The isDismissing flag makes
 * leaving one-way, blocking further bar clicks and back presses. The class also manages one
 * first-use guide overlay and two lazily built tip popups, all closed in onDestroyView.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeup.library.common.ui.BaseFragment;
import com.makeup.library.common.util.ClickGuard;
import com.meitu.library.opengl.MTGLSurfaceView;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.FunctionFragmentHost;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.TipsPopupWindow;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;

/**
 * Root of every edit tool: the ok, cancel and help buttons of its bar, the enter and exit
 * animations, the first-use guide and the compare and reset tips.
 */
public abstract class BaseEditFragment extends BaseFragment
        implements FunctionFragmentHost, View.OnClickListener {

    /**
     * Prefix of android.resource URIs for this package.
     */
    public static final String HEAD_STR =
            "android.resource://palma.perfect.makeovercamera.magic.photo.editor/";
    /**
     * Milliseconds used for the fade in, the fade out and the premium badge pulse.
     */
    private static final long ANIM_DURATION = 200L;

    /**
     * Implemented by the host: ok and cancel call onApply and onCancel, and the end of the
     * fade-out calls onFragmentDismissAnimEnd with the tool's class.
     */
    public interface SubFunctionEventListener {
        void onMakeUpNoFaceCancel(Class<? extends BaseEditFragment> tag);

        void onCancel();

        void onApply();

        void onFragmentDismissAnimEnd(Class<? extends BaseEditFragment> tag);
    }

    protected final String TAG = getClass().getSimpleName();

    /**
     * Both are set by attachARouterLevel; nothing in this class reads them.
     */
    public EditARouter.ARouterLevel aRouterLevel;
    public String editARouterUrl;

    /**
     * Set by init, which must run before initWidgets in subclasses that read the bitmap there, as
     * RotationFragment does.
     */
    protected EditController mEditController;
    protected MTGLSurfaceView mGLSurfaceView;
    protected SubFunctionEventListener mOnSubFunctionEventListener;

    protected View mVipIcon;
    protected View mButtonOk;
    protected View btnOri;
    protected View btnReset;
    protected View btnUndo;
    protected View btnRedo;

    /**
     * Raised by subclasses before a background apply so that a repeated OK returns early; this
     * class never lowers it.
     */
    protected boolean isSaveing;
    /**
     * Tells the fade-in end callback whether the view still exists.
     */
    protected boolean isDestroyView;

    private View mHelpLayout;
    private TipsPopupWindow mCompareTipPopupWindow;
    private TipsPopupWindow mResetTipPopupWindow;
    /**
     * Set once by fragmentDismissAnim and never cleared, so the tool leaves only once and ignores
     * bar clicks and back afterwards.
     */
    private boolean isDismissing;

    /**
     * Bar buttons use this listener rather than this, so subclasses that override onClick still
     * get ok, cancel and help handling.
     */
    private final View.OnClickListener mBarClickListener = this::onBarClick;

    @Override
    public void init(MTGLSurfaceView glSurfaceView, EditController editController) {
        mGLSurfaceView = glSurfaceView;
        mEditController = editController;
    }

    @Override
    public void attachARouterLevel(EditARouter.ARouterLevel level, String url) {
        aRouterLevel = level;
        editARouterUrl = url;
    }

    @Override
    public void setOnSubFunctionEventListener(SubFunctionEventListener listener) {
        mOnSubFunctionEventListener = listener;
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        // Found before the purchase base's initMembers hands it its click and purchase events.
        mVipIcon = findViewById(R.id.iv_vip_icon);
    }

    @Override
    protected void initWidgets() {
        mButtonOk = findViewById(R.id.btn_ok);
        setBarClick(mButtonOk);
        setBarClick(findViewById(R.id.btn_cancel));
        setBarClick(findViewById(R.id.btn_help));
        mVipIcon = findViewById(R.id.iv_vip_icon);
        btnOri = findViewById(R.id.btn_ori);
        btnReset = findViewById(R.id.btn_reset);
        btnUndo = findViewById(R.id.btn_undo);
        btnRedo = findViewById(R.id.btn_redo);
    }

    /**
     * Null views are skipped, so a layout need not hold every bar button.
     */
    private void setBarClick(View view) {
        if (view != null) {
            view.setOnClickListener(mBarClickListener);
        }
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Cleared before super, so a view recreated after onDestroyView runs its fade-in callback
        // again.
        isDestroyView = false;
        super.onViewCreated(view, savedInstanceState);
        // Starts invisible and fades to fully shown over ANIM_DURATION.
        view.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(ANIM_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation can end after the view is destroyed; the hook is skipped then.
                if (!isDestroyView) {
                    onFragmentAttachAnimEnd();
                }
            }
        });
        animator.start();
    }

    /** Called once the tool has faded in. */
    protected void onFragmentAttachAnimEnd() {
    }

    /** Called before the tool fades out. */
    protected void onBeforeFragmentExitAnim() {
        dismissCompareTipPopupWindow();
        dismissResetTipPopupWindow();
    }

    /** Fades the tool out, then asks its host to remove it. */
    protected void fragmentDismissAnim() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        onBeforeFragmentExitAnim();
        // With no root view there is nothing to fade, so the host is told at once.
        if (mRootView == null) {
            onFragmentDismissAnimEnd();
            return;
        }
        // Fades from the current alpha, not from 1, so leaving during the fade-in does not jump
        // back to opaque first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, View.ALPHA, mRootView.getAlpha(), 0f)
                .setDuration(ANIM_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onFragmentDismissAnimEnd();
            }
        });
        animator.start();
    }

    private void onFragmentDismissAnimEnd() {
        if (mOnSubFunctionEventListener != null) {
            mOnSubFunctionEventListener.onFragmentDismissAnimEnd(getClass());
        }
    }

    private void onBarClick(View v) {
        // Drops clicks once the tool is leaving, and repeated taps inside ClickGuard's window.
        if (isDismissing || ClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_ok) {
            ok();
        } else if (id == R.id.btn_cancel) {
            cancel();
        } else if (id == R.id.btn_help) {
            go2VideoHelp();
        }
    }

    @Override
    public void onClick(View v) {
        // Views wired to this class share the bar handling; subclasses that override onClick pass
        // their unhandled views back through super.
        onBarClick(v);
    }

    /** Applies the tool: the host redraws from the controller's bitmap and the tool leaves. */
    protected void ok() {
        // Subclasses apply their result to the controller before calling this, so onApply already
        // sees the new bitmap.
        statisticsOk();
        if (mOnSubFunctionEventListener != null) {
            mOnSubFunctionEventListener.onApply();
        }
        fragmentDismissAnim();
    }

    /** Leaves the tool without applying; the host redraws the image it had. */
    protected void cancel() {
        statisticsCancel();
        if (mOnSubFunctionEventListener != null) {
            mOnSubFunctionEventListener.onCancel();
        }
        fragmentDismissAnim();
    }

    protected void statisticsOk() {
    }

    protected void statisticsCancel() {
    }

    protected void statisticsProcessed() {
    }

    /** Subclasses open the help video at their entry; the guide closes first. */
    protected void go2VideoHelp() {
        dismissHelpLayout();
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed: ignored while leaving, first closes an open guide, otherwise
        // cancels.
        if (isDismissing) {
            return true;
        }
        if (isGuideShown()) {
            dismissHelpLayout();
        } else {
            cancel();
        }
        return true;
    }

    /** Shows the first-use guide of a tool over its screen; its button or back closes it. */
    protected void showNewGuide(View rootView, int title, int content, int icon, int cover, Uri video) {
        // Only one guide at a time, and only over a ViewGroup root that can hold it.
        if (!(rootView instanceof ViewGroup) || isGuideShown()) {
            return;
        }
        // Inflated against the root for its layout params but added last, so it draws above the
        // tool's other children.
        mHelpLayout = LayoutInflater.from(mActivity).inflate(R.layout.layout_edit_help_guide,
                (ViewGroup) rootView, false);
        ((TextView) mHelpLayout.findViewById(R.id.tv_help_guide_title)).setText(title);
        ((TextView) mHelpLayout.findViewById(R.id.tv_help_guide_content)).setText(content);
        ((ImageView) mHelpLayout.findViewById(R.id.iv_help_guide_icon)).setImageResource(icon);
        ((ImageView) mHelpLayout.findViewById(R.id.iv_help_guide_cover)).setImageResource(cover);
        VideoView videoView = mHelpLayout.findViewById(R.id.vv_help_guide);
        videoView.setVideoURI(video);
        // The cover image shows until the video is ready, then hides while the clip loops.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mHelpLayout.findViewById(R.id.iv_help_guide_cover).setVisibility(View.GONE);
        });
        videoView.start();
        mHelpLayout.findViewById(R.id.btn_help_guide_ok).setOnClickListener(v -> dismissHelpLayout());
        ((ViewGroup) rootView).addView(mHelpLayout);
    }

    protected boolean isGuideShown() {
        return mHelpLayout != null;
    }

    protected void dismissHelpLayout() {
        // Clearing the field is what makes isGuideShown false again.
        if (mHelpLayout != null) {
            ((VideoView) mHelpLayout.findViewById(R.id.vv_help_guide)).stopPlayback();
            ((ViewGroup) mHelpLayout.getParent()).removeView(mHelpLayout);
            mHelpLayout = null;
        }
    }

    /** The "hold to compare" tip above the compare button. */
    protected void showCompareTipPopupWindow(View anchor) {
        // No tip shows while the guide covers the screen or the activity is finishing; the popup
        // is built once and reused.
        if (anchor == null || isGuideShown() || activityIsFinish()) {
            return;
        }
        if (mCompareTipPopupWindow == null) {
            mCompareTipPopupWindow = new TipsPopupWindow(mActivity, TipsPopupWindow.TYPE_COMPARE);
            // Subclasses learn when the tip closes through onCompareTipPopupWindowDismiss.
            mCompareTipPopupWindow.setOnDismissListener(this::onCompareTipPopupWindowDismiss);
        }
        showTip(mCompareTipPopupWindow, anchor);
    }

    protected void dismissCompareTipPopupWindow() {
        if (mCompareTipPopupWindow != null && mCompareTipPopupWindow.isShowing()) {
            mCompareTipPopupWindow.dismiss();
        }
    }

    protected void onCompareTipPopupWindowDismiss() {
    }

    /** The "tap to reset" tip above the reset button. */
    protected void showResetTipPopupWindow(View anchor) {
        if (anchor == null || isGuideShown() || activityIsFinish()) {
            return;
        }
        if (mResetTipPopupWindow == null) {
            mResetTipPopupWindow = new TipsPopupWindow(mActivity, TipsPopupWindow.TYPE_RESET);
        }
        showTip(mResetTipPopupWindow, anchor);
    }

    protected void dismissResetTipPopupWindow() {
        if (mResetTipPopupWindow != null && mResetTipPopupWindow.isShowing()) {
            mResetTipPopupWindow.dismiss();
        }
    }

    private void showTip(TipsPopupWindow popupWindow, View anchor) {
        // An anchor with no window token is not attached yet, so the tip waits for a later call.
        if (popupWindow.isShowing() || anchor.getWindowToken() == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Placed above the anchor: with the anchor at window y 1500 and a tip 120 high, the tip is
        // shown at y 1380.
        popupWindow.showTips(anchor, 0, location[0],
                location[1] - popupWindow.getContentHeight(), 0);
    }

    /** Shows the premium badge of a paid tool with a short pulse. */
    protected void showPremiumFeatureHintAnimator() {
        if (mVipIcon == null) {
            return;
        }
        mVipIcon.setVisibility(View.VISIBLE);
        // Grows from 60% to full size over ANIM_DURATION.
        mVipIcon.setScaleX(0.6f);
        mVipIcon.setScaleY(0.6f);
        mVipIcon.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).start();
    }

    protected void hideVipIcon() {
        if (mVipIcon != null) {
            mVipIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Raised first so a pending fade-in callback does nothing; the guide and tips are closed
        // so none outlives the view.
        isDestroyView = true;
        dismissHelpLayout();
        dismissCompareTipPopupWindow();
        dismissResetTipPopupWindow();
        super.onDestroyView();
    }

}
