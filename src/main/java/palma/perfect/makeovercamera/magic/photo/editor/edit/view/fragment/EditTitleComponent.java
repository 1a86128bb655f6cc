/*
 * Runs the top bar of the main edit screen: a back button, a save button, a first-run guide
 * overlay and one-time feature popups. Back presses and back taps close whatever is on top first
 * (popular-feature popup, new-feature popup, guide overlay). Only then do they either ask to
 * discard edits or finish the activity, depending on the EditController's modified state. Save
 * writes the edited bitmap through the controller, caches the resulting path, model index and
 * original path, and passes them to MakeupSaveAndShareActivity. The host must call init with the
 * controller before back or save is handled, and the two animation methods share one AnimatorSet
 * so a new run cancels the old one.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.ui.BaseFragment;
import com.makeup.library.common.util.DebugLog;
import com.meitu.library.opengl.MTGLSurfaceView;

import palma.perfect.makeovercamera.magic.photo.editor.Meri_Add_Wali_Class;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupHomeActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupSaveAndShareActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.NewFeatureModel;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.PopularFeatureModel;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;
import palma.perfect.makeovercamera.magic.photo.editor.core.presenter.processor.FeatureProvider;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.BackAndSaveBar;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.BottomEditListener;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.NewFeaturePopupWindow;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.PopularFeaturePopupWindow;

/**
 * @description: 编辑模式主界面头部返回保存组件
 */

public class EditTitleComponent extends BaseFragment implements BackAndSaveBar, View.OnClickListener {
    private static final String TAG = "EditTitleComponent";

    /**
     * Set only by init; showReturnTip reads it without a null check, so init must run before any
     * back press or back tap reaches this component.
     */
    private EditController mEditController;
    private ImageView mBtnSave;
    private ImageView mBtnBack;
    private View layoutHelp;
    private PopularFeaturePopupWindow mPopularFeaturePopupWindow;
    private NewFeaturePopupWindow newFeaturePopupWindow;
    private NewFeatureModel newFeatureModel;
    /**
     * Path sent to the share screen; filled by a successful save or by updateImagePath, and reused
     * by later save taps while the controller reports the image as saved.
     */
    private String mImagePath = null;
    private String mOriImagePath = null;
    /**
     * Copied from the controller on save; stays -1 if no save has succeeded in this instance.
     */
    private int modelIndex = -1;
    /**
     * While true, showPopularFeatureWindow does nothing, so the two popups do not compete.
     */
    private boolean needShowNewFeature;


    @Override
    protected void initMembers() {
        super.initMembers();
        // The root does not claim taps itself; only the buttons and the guide overlay have click
        // listeners.
        mRootView.setClickable(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_title_edit_layout;
    }

    @Override
    protected void initWidgets() {
        // Views must exist first, because the guide overlay's visibility is set there and the
        // prompt below looks up edit_main_layout.
        initViews();
        newFeatureModel = FeatureProvider.getInstance().getNewFeatureModel();
        // Read once here; the prompt below appears only if this flag is set, a model exists and
        // the screen was not opened straight from the camera or guide.
        needShowNewFeature = PreferenceHelper.isShowNewFeature(getActivity());
        showNewFeatureWindow(newFeatureModel);
    }

    @Override
    protected void initData(Bundle bundle, Bundle arguments) {

    }

    private void initViews() {
        mBtnSave = (ImageView) findViewById(R.id.btn_save);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        layoutHelp = findViewById(R.id.layout_main_edit_new_guide);
        // The guide overlay appears only on a first edit visit, and never when arriving from the
        // camera or guide into makeup.
        layoutHelp.setVisibility(isFirstMainEdit() ? View.VISIBLE : View.GONE);

        layoutHelp.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        meraAD = new Meri_Add_Wali_Class(getActivity());
    }

    private boolean isFirstMainEdit() {
        // Both conditions must hold: the stored first-edit flag is still true and the launch
        // intent did not come from the camera or guide.
        return PreferenceHelper.getFlag(getActivity(), "IS_FIRST_MAIN_EDIT") && !isGo2Makeup();
    }

    private boolean isGo2Makeup() {
        // Either intent extra is enough; a null intent counts as not coming from the camera or
        // guide.
        return mActivity.getIntent() != null && (mActivity.getIntent().getBooleanExtra("EXTRA_FROM_CAMERA_TO_MAKEUP", false)
                || mActivity.getIntent().getBooleanExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", false));
    }

    @Override
    public boolean onBackPressed() {
        // Each press closes one layer, checked in this order: popular popup, new-feature popup,
        // guide overlay; returning true stops the press there. Popup fields are nulled so the next
        // press moves on to the next layer.
        if (mPopularFeaturePopupWindow != null && mPopularFeaturePopupWindow.isShowing()) {
            mPopularFeaturePopupWindow.dismiss();
            mPopularFeaturePopupWindow = null;
            return true;
        } else if (newFeaturePopupWindow != null && newFeaturePopupWindow.isShowing()) {
            newFeaturePopupWindow.dismiss();
            newFeaturePopupWindow = null;
            return true;
        } else if (layoutHelp.getVisibility() == View.VISIBLE) {
            // The show flag is read again before it is cleared just below, so a prompt that was
            // still pending when the guide closes is shown right after.
            needShowNewFeature = PreferenceHelper.isShowNewFeature(getActivity());
            PreferenceHelper.setFlag(getActivity(), "IS_FIRST_MAIN_EDIT", false);
            PreferenceHelper.setShowNewFeature(getActivity(), false);
            layoutHelp.setVisibility(View.GONE);
            showNewFeatureWindow(newFeatureModel);
            return true;
        }
        // With nothing left to close, the return tip either opens the discard dialog or finishes
        // the activity, and the press is then passed to the base class.
        showReturnTip();
        return super.onBackPressed();
    }

    /**
     * 新特性展示
     */
    private void showNewFeatureWindow(NewFeatureModel newFeatureModel) {
        // Nothing is shown unless the flag read from preferences was set.
        if (!needShowNewFeature) {
            return;
        }
        if (newFeatureModel != null && !isGo2Makeup() && getActivity() != null) {
            final View view = findViewById(R.id.edit_main_layout);
            // Posting puts the popup after the current layout pass, so the anchor view is
            // attached; the activity is checked again because the fragment may have detached
            // before the runnable runs.
            view.post(() -> {
                if (getActivity() == null) {
                    return;
                }
                newFeaturePopupWindow = new NewFeaturePopupWindow(getActivity(), newFeatureModel, null);
                newFeaturePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                // Marks this feature's key as seen and clears the global show flag, so the next
                // read of that flag returns false.
                PreferenceHelper.getInstance().putBoolean(newFeatureModel.key, true);
                PreferenceHelper.setShowNewFeature(getActivity(), false);
                EventTracker.logEvent("edit_enter_feature_prompt_show");
            });
        }
    }


    /**
     * 显示返回提示
     */
    private void showReturnTip() {
        // Three outcomes: the unsaved-changes dialog if the controller reports edits; otherwise
        // the activity finishes, first opening MakeupHomeActivity when the fragment arguments mark
        // a launch from the guide.
        if (mEditController.isModified()) {
            showReturnTipDialog();
        } else if (getArguments() != null && getArguments().getBoolean("EXTRA_FROM_GUIDE_TO_MAKEUP", false)) {
            startActivity(new Intent(getActivity(), MakeupHomeActivity.class));
            onFinishActivity();
            EventTracker.logEvent("edit_discard");
        } else {
            onFinishActivity();
            EventTracker.logEvent("edit_discard");
        }
    }

    /**
     * 显示返回提示对话框
     */
    private void showReturnTipDialog() {
        // Confirming discards the edits: it closes the dialog, finishes the activity and logs
        // edit_discard. Cancelling only closes the dialog and keeps the editor open.
        AppUtils.showAlertDialog(getActivity(),
                getString(R.string.save_photo),
                getString(R.string.return_tips),
                getString(R.string.edit_dialog_ok),
                (dialog, which) -> {
                    dialog.dismiss();
                    onFinishActivity();
                    EventTracker.logEvent("edit_discard");
                },
                getString(R.string.edit_dialog_cancel),
                (dialog, which) -> dialog.dismiss(),
                null, false);
    }

    @Override
    public void setOnSubFunctionEventListener(BaseEditFragment.SubFunctionEventListener listener) {

    }

    @Override
    public void init(MTGLSurfaceView mGLSurfaceView, EditController editController) {
        // Only the controller is kept; the surface view is not used by this component.
        mEditController = editController;
    }

    @Override
    public void attachARouterLevel(EditARouter.ARouterLevel level, String tip) {

    }


    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            showReturnTip();
        } else if (id == R.id.btn_save) {
            //保存并分享
            findBehavior(BottomEditListener.class).dismissTipPopupWindow();
            // Any tip popup of the bottom bar has just been closed. A save happens only while the
            // controller reports the image as unsaved; after that, the cached path, index and
            // original path from the earlier save are reused.
            if (mEditController != null && getActivity() != null) {
                if (!mEditController.isSaved()) {
                    mImagePath = mEditController.saveImage(getActivity().getApplicationContext(), mEditController.getBitmap());
                    // An empty path means the save failed, so the share screen is not opened and
                    // the saved flag stays false, letting the next tap try again.
                    if (TextUtils.isEmpty(mImagePath)) {
                        return;
                    }
                    modelIndex = mEditController.modelIndex;
                    mOriImagePath = mEditController.getOriginalImagePath();
                    mEditController.setSaved(true);
                }
            }
            // If the controller or activity was missing, the intent still goes out with whatever
            // path, index and original path are cached, which may be null and -1.
            Intent intent = new Intent(getActivity(), MakeupSaveAndShareActivity.class);
            intent.putExtra("EXTRA_IMAGE_PATH", mImagePath);
            intent.putExtra("EXTRA_MODE", 2);
            if (getArguments() != null) {
                intent.putExtra("EXTRA_FROM_MODEL_PHOTO", getArguments().getBoolean("EXTRA_FROM_MODEL_PHOTO", false));//出自模板照片
            }
            intent.putExtra("EXTRA_MODE_INDEX", modelIndex);
            intent.putExtra("IS_NATIVE_CACHE", true);
            intent.putExtra("ORIGINAL_IMAGE_PATH", mOriImagePath);
            // SINGLE_TOP reuses a share activity already at the top of the task instead of
            // stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            logSavedEvent();
            meraAD.ADD_Chalao();
        } else if (id == R.id.layout_main_edit_new_guide) {
            // Tapping the guide clears both first-run flags, as the back press does, but then
            // tries the popular-feature popup instead of the new-feature prompt.
            PreferenceHelper.setFlag(getActivity(), "IS_FIRST_MAIN_EDIT", false);
            PreferenceHelper.setShowNewFeature(getActivity(), false);
            layoutHelp.setVisibility(View.GONE);
            showPopularFeatureWindow();
        }
    }

    private void onFinishActivity() {
        if (getActivity() != null) {
            DebugLog.d(TAG, "onFinishActivity...");
            getActivity().finish();
        }
    }

    @Override
    public void playFragmentOutAnim2BackAndSave() {
        // Nothing happens until initViews has found both buttons.
        if (mBtnBack == null || mBtnSave == null) {
            return;
        }
        // The previous set is cancelled before the buttons are made visible. Android calls
        // onAnimationEnd on cancel too, so a running hide animation's listener would otherwise set
        // them back to INVISIBLE.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnSave.setVisibility(View.VISIBLE);
        // The buttons grow from zero past full size (1.1 or 1.2) and settle at 1.0, with all four
        // animators running together for 300 ms.
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(mBtnBack, "scaleX", 0.0f, 1.1f, 1.0f);
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(mBtnBack, "scaleY", 0.0f, 1.2f, 1.0f);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(mBtnSave, "scaleX", 0.0f, 1.2f, 1.0f);
        ObjectAnimator alphaAnimator4 = ObjectAnimator.ofFloat(mBtnSave, "scaleY", 0.0f, 1.2f, 1.0f);
        mAnimatorSet.play(alphaAnimator1).with(alphaAnimator3).with(alphaAnimator2).with(alphaAnimator4);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    @Override
    public void playFragmentInAnim2BackAndSave() {
        if (mBtnBack == null || mBtnSave == null) {
            return;
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.cancel();
        // Both buttons shrink from full size to zero together over 300 ms; the end listener then
        // hides them, so they take no taps while collapsed.
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(mBtnBack, "scaleX", 1.0f, 0.0f);
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(mBtnBack, "scaleY", 1.0f, 0.0f);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(mBtnSave, "scaleX", 1.0f, 0.0f);
        ObjectAnimator alphaAnimator4 = ObjectAnimator.ofFloat(mBtnSave, "scaleY", 1.0f, 0.0f);

        mAnimatorSet.play(alphaAnimator1).with(alphaAnimator3).with(alphaAnimator2).with(alphaAnimator4);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBtnBack.setVisibility(View.INVISIBLE);
                mBtnSave.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    private AnimatorSet mAnimatorSet;

    public void showPopularFeatureWindow() {
        // Skipped while the new-feature flag is set, and unless the stored
        // Introduce_popular_feature flag is true.
        if (needShowNewFeature) {//已经由新特性展示
            return;
        }
        if (!PreferenceHelper.getInstance().getBoolean("Introduce_popular_feature", false)
        ) {
            return;
        }
        final View view = findViewById(R.id.edit_main_layout);
        view.post(() -> {
            if (getActivity() == null) {
                return;
            }
            // Only the reshape model is built; a null result shows nothing.
            PopularFeatureModel featureModel = PopularFeatureModel.buildModle("reshape");
            if (featureModel != null) {
                mPopularFeaturePopupWindow = new PopularFeaturePopupWindow(mActivity, featureModel);
                mPopularFeaturePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }

        });
    }

    @Override
    public void updateImagePath(String imagePath) {
        // Sets the path that the next save tap sends to the share screen, unless that tap saves
        // anew and replaces it.
        mImagePath = imagePath;
    }


    private void logSavedEvent() {
        EventTracker.logEvent("edit_saved");
        // Grades 0 to 3 each add one more event after edit_saved; any other value logs only
        // edit_saved.
        int pictureSizeGrade = ImageConfig.getPictureQualityGrade(mActivity);
        if (pictureSizeGrade == 0) {
            EventTracker.logEvent("edit_saved_standard");
        } else if (pictureSizeGrade == 1) {
            EventTracker.logEvent("edit_saved_medium");
        } else if (pictureSizeGrade == 2) {
            EventTracker.logEvent("edit_saved_hd");
        } else if (pictureSizeGrade == 3) {
            EventTracker.logEvent("edit_saved_pro");
        }
    }

    Meri_Add_Wali_Class meraAD;
}
