/*
 * Runs the face-sculpt editing screen. The user picks a region tab (face, eye, nose, eyebrow or
 * lip), then one feature inside it, and drags a two-way seek bar to change that feature on the
 * photo. initData creates a SculptPresenter with the GL view, the current bitmap and the callback
 * object, selects the starting tab, and then starts face detection. The presenter reports back
 * through that callback for no face, several faces or one face. Two fields carry state between the
 * steps: mCurrentSculptType is the feature id that seek bar changes go to, and mCurrentSculptTab
 * is the tab number stored on save. Saving, unlocking and purchase data are handled by overrides
 * of the purchase-aware base fragment.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.ViewAnimUtils;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.util.device.DimenUtils;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget.MultipleFaceSelectLayout;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.PurchaseBaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.DealFaceDialog;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar.TwoDirSeekBar;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.SculptPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * Serves as its own click listener for every tab and feature button, touch listener for the
 * compare button, and progress listener for the seek bar, so all of the interaction is routed
 * through onClick, onTouch and onProgressChanged below.
 */
public class SculptFragment extends PurchaseBaseEditFragment
        implements View.OnClickListener,
        View.OnTouchListener,
        TwoDirSeekBar.OnProgressChangedListener {
    private TwoDirSeekBar mSeekBar;
    private TextView mProgressPercent;
    private HorizontalScrollView bottomScroller;
    private View mOriBtn;

    private RelativeLayout mFaceButton;
    private RelativeLayout mEyeButton;
    private RelativeLayout mNoseButton;
    private RelativeLayout mEyebrowButton;
    private RelativeLayout mLipButton;
    private RelativeLayout mMultipleFaceLayout;
    private View mMultipleFaceBtn;
    /**
     * Tab number from 1 to 5 in the order face, eye, nose, eyebrow, lip, as set in initStatus and
     * onClick; it starts at 2, the eye tab, and ok stores it as the last sculpt tab.
     */
    private int mCurrentSculptTab = 2;

    private PercentRelativeLayout mSculptFaceLayout;
    private PercentRelativeLayout mSculptEyeLayout;
    private PercentRelativeLayout mSculptNostLayout;
    private PercentRelativeLayout mSculptEyebrowLayout;
    private PercentRelativeLayout mSculptLipLayout;

    /**
     * Rebuilt on every showMultipleFace call and removed again from mMultipleFaceLayout once a
     * face is picked.
     */
    private MultipleFaceSelectLayout mMultipleFaceSelectLayout;

    private SculptPresenter mSculptPresenter;

    /**
     * Presenter feature id that each user seek bar change is sent to; updateSeekbarStatus sets it,
     * for example 1 for chin, 3 for eye size and 32 for lower lip.
     */
    private int mCurrentSculptType;

    //face
    private LinearLayout mFaceChinButton;
    private LinearLayout mFaceWidthButton;

    //eye
    private LinearLayout mEyeSizeButton;
    private LinearLayout mEyeStretchButton;
    private LinearLayout mEyeDistanceButton;
    private LinearLayout mEyeAngleButton;

    //nose
    private LinearLayout mNoseSizeButton;
    private LinearLayout mNoseHeightButton;
    private LinearLayout mNoseWidthButton;
    private LinearLayout mNoseBridgeButton;
    private LinearLayout mNoseTipButton;

    //eyebrow
    private LinearLayout mEyebrowThicknessButton;
    private LinearLayout mEyebrowPositionButton;
    private LinearLayout mEyebrowDistanceButton;
    private LinearLayout mEyebrowTileButton;
    private LinearLayout mEyebrowShapeButton;

    //lip
    private LinearLayout mLipSizeButton;
    private LinearLayout mLipPositionButton;
    private LinearLayout mLipUpper;
    private LinearLayout mLipLower;

    private ImageView mRedDotLip;
    private ImageView mRedDotEyebrow;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_sculpt_layout;
    }

    /**
     * Looks up every view this fragment uses and sets the compare button's top margin; the
     * listeners are attached later in initWidgets.
     */
    @Override
    protected void initMembers() {
        super.initMembers();
        int color = mActivity.getResources().getColor(R.color.color_edit_bg);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        mFaceButton = mRootView.findViewById(R.id.btn_face);
        mEyeButton = mRootView.findViewById(R.id.btn_eye);
        mNoseButton = mRootView.findViewById(R.id.btn_nose);
        mEyebrowButton = mRootView.findViewById(R.id.btn_eyebrow);
        mLipButton = mRootView.findViewById(R.id.btn_lip);

        mSeekBar = mRootView.findViewById(R.id.sb_scale);
        mProgressPercent = mRootView.findViewById(R.id.tv_progress_percent);

        mSculptFaceLayout = mRootView.findViewById(R.id.scuplt_face_layout);
        mSculptEyeLayout = mRootView.findViewById(R.id.scuplt_eye_layout);
        mSculptNostLayout = mRootView.findViewById(R.id.scuplt_nose_layout);
        mSculptEyebrowLayout = mRootView.findViewById(R.id.scuplt_eyebrow_layout);
        mSculptLipLayout = mRootView.findViewById(R.id.scuplt_lip_layout);

        mFaceChinButton = mRootView.findViewById(R.id.scuplt_face_chin);
        mFaceWidthButton = mRootView.findViewById(R.id.scuplt_face_width);

        mEyeSizeButton = mRootView.findViewById(R.id.scuplt_eye_size);
        mEyeStretchButton = mRootView.findViewById(R.id.scuplt_eye_stretch);
        mEyeDistanceButton = mRootView.findViewById(R.id.scuplt_eye_distance);
        mEyeAngleButton = mRootView.findViewById(R.id.sculpt_eye_angle);

        mNoseSizeButton = mRootView.findViewById(R.id.scuplt_nose_size);
        mNoseHeightButton = mRootView.findViewById(R.id.scuplt_nose_height);
        mNoseWidthButton = mRootView.findViewById(R.id.scuplt_nose_width);
        mNoseBridgeButton = mRootView.findViewById(R.id.scuplt_nose_bridge);
        mNoseTipButton = mRootView.findViewById(R.id.scuplt_nose_tip);

        mEyebrowThicknessButton = mRootView.findViewById(R.id.scuplt_eyebrow_thickness);
        mEyebrowPositionButton = mRootView.findViewById(R.id.scuplt_eyebrow_position);
        mEyebrowDistanceButton = mRootView.findViewById(R.id.scuplt_eyebrow_distance);
        mEyebrowTileButton = mRootView.findViewById(R.id.scuplt_eyebrow_tile);
        mEyebrowShapeButton = mRootView.findViewById(R.id.scuplt_eyebrow_shape);

        mLipSizeButton = mRootView.findViewById(R.id.scuplt_lip_size);
        mLipPositionButton = mRootView.findViewById(R.id.scuplt_lip_position);
        mLipUpper = mRootView.findViewById(R.id.scuplt_lip_upper);
        mLipLower = mRootView.findViewById(R.id.scuplt_lip_lower);

        mRedDotLip = mRootView.findViewById(R.id.iv_red_dot_lip);
        mRedDotEyebrow = mRootView.findViewById(R.id.iv_red_dot_eyebrow);
        // The eyebrow dot is shown only while the red-dot manager still holds an entry for the
        // eyebrow sculpt class; removeRedDotEyebrow clears that entry.
        ViewAnimUtils.animateVisibility(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.Sculpt.Eyebrow.class)
                , new View[]{mRedDotEyebrow});

        bottomScroller = mRootView.findViewById(R.id.scroll_menu);

        mMultipleFaceLayout = mRootView.findViewById(R.id.show_multiple_face_layout);

        mMultipleFaceBtn = mRootView.findViewById(R.id.iv_mutl_face);

        mOriBtn = mRootView.findViewById(R.id.iv_ori_compare);

        // Converts 10 dp to pixels for the current screen density before applying the margin, so
        // the gap keeps the same physical size on every device.
        int topMargin = DimenUtils.dp2px(mActivity, 10.0f);
        AppUtils.setTopMargin(mOriBtn, topMargin);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mSeekBar.setOnProgressChangedListener(this);
        // Values reported by the bar run from -100 to 100, where a negative value moves a feature
        // in the opposite direction from a positive one.
        mSeekBar.setRange(0.5f, -100, 100);

        mFaceButton.setOnClickListener(this);
        mEyeButton.setOnClickListener(this);
        mNoseButton.setOnClickListener(this);
        mEyebrowButton.setOnClickListener(this);
        mLipButton.setOnClickListener(this);

        mFaceChinButton.setOnClickListener(this);
        mFaceWidthButton.setOnClickListener(this);
        mEyeSizeButton.setOnClickListener(this);
        mEyeStretchButton.setOnClickListener(this);
        mEyeDistanceButton.setOnClickListener(this);
        mEyeAngleButton.setOnClickListener(this);
        mNoseSizeButton.setOnClickListener(this);
        mNoseHeightButton.setOnClickListener(this);
        mNoseWidthButton.setOnClickListener(this);
        mNoseBridgeButton.setOnClickListener(this);
        mNoseTipButton.setOnClickListener(this);
        mEyebrowThicknessButton.setOnClickListener(this);
        mEyebrowPositionButton.setOnClickListener(this);
        mEyebrowDistanceButton.setOnClickListener(this);
        mEyebrowTileButton.setOnClickListener(this);
        mEyebrowShapeButton.setOnClickListener(this);
        mLipSizeButton.setOnClickListener(this);
        mLipPositionButton.setOnClickListener(this);
        mLipUpper.setOnClickListener(this);
        mLipLower.setOnClickListener(this);
        mMultipleFaceBtn.setOnClickListener(this);
        // The compare button uses a touch listener rather than a click listener because it has to
        // react separately to finger down and finger up.
        mOriBtn.setOnTouchListener(this);
    }

    @Override
    protected PresenterContracts.UnlockPresenter getUnlockPresenterImpl() {
        // A shared unlocker for this feature's SKU takes priority; only when none is returned does
        // the screen fall back to the reward-video unlocker.
        final PresenterContracts.UnlockPresenter sharedUnlocker = getSharedUnlockPresenterImpl(getBillingSku());
        return sharedUnlocker == null ? getRewardVideoUnlockPresenterImpl() : sharedUnlocker;
    }

    /**
     * Checks in this order: a permanent unlock for the sculpt type, then a remaining free use,
     * then the base class rule.
     */
    @Override
    protected boolean isLock() {
        if (PurchaseFreeUtilsKt.isTypeUnlocked(PurchaseInfo.PurchaseType.SCULPT)) {
            return false;
        }
        if (PurchaseFreeUtilsKt.hasFreeTimes(PurchaseInfo.PurchaseType.SCULPT.name())) {
            // Each call that reaches this branch spends one free use, so every extra call to
            // isLock lowers the free count.
            PurchaseFreeUtilsKt.consumeFreeTimes(PurchaseInfo.PurchaseType.SCULPT.name());
            return false;
        }

        return super.isLock();
    }

    @Override
    protected void ok() {
        // The face sculpts are applied before the save interception check, so they are already
        // committed even when saving is intercepted.
        mSculptPresenter.applyFaceSculpts();
        if (isSaveIntercepted()) {
            // When saving is intercepted, the method returns early and the tab is not stored.
            return;
        }
        if (mSculptPresenter.isTextureApplied()) {
            // Takes the asynchronous path: the presenter calls back onBitmapReady, which applies
            // the bitmap and then finishes through the base ok.
            mSculptPresenter.deliverBitmap();
        } else {
            super.ok();
        }
        // Runs after both the deliver path and the direct base-ok path, so the next session opens
        // on the tab the user ended on.
        PreferenceHelper.saveSculptTab(this.getContext(), mCurrentSculptTab);
    }

    @Override
    protected void cancel() {
        super.cancel();
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arg) {
        super.initData(savedInstanceState, arg);
        // The presenter must exist before initStatus runs, because initStatus reaches
        // updateSeekbarStatus, which reads progress from the presenter; the callback is a field
        // initialised at construction, so it is ready here.
        mSculptPresenter = new SculptPresenter(mGLSurfaceView, mEditController.getBitmap(), listener);
        initStatus();
        // The GL view's width and height are passed before detection starts, so the presenter
        // knows the drawing size by the time faces are found.
        mSculptPresenter.setViewSize(mGLSurfaceView.getWidth(), mGLSurfaceView.getHeight());
        mSculptPresenter.detectFaces(getContext());
    }

    /**
     * Picks the starting tab and feature. It uses the last saved tab unless the fragment arguments
     * carry a "sculptTab" string; a string that does not parse is logged, and the saved tab is
     * kept.
     */
    private void initStatus() {
        Bundle bundle = getArguments();
        int mTab = PreferenceHelper.getLastSculptTab(getContext());
        if (bundle != null && bundle.containsKey("sculptTab")) {
            try {
                // The argument is stored as a string, so it is parsed; the saved tab is given as
                // the default text for the rare case where the key exists but getString returns
                // nothing.
                mTab = Integer.parseInt(bundle.getString("sculptTab", "" + mTab));
            } catch (NumberFormatException e) {
                DebugLog.log(TAG, e);
            }
        }
        // sculpt type ids understood by the presenter
        int mSculpt;
        switch (mTab) {
            // Tab 0 and tab 1 both open the face tab, and mTab is set to 1 so the stored tab
            // always uses the 1-based numbering.
            case 0:
            case 1:
                // Each case sends the seek bar to the first feature of the tab, the same button
                // that updateSculptTabStatus marks as selected: chin 1, eye size 3, nose size 7,
                // eyebrow thickness 18, lip size 23.
                updateSculptTabStatus(R.id.btn_face);
                mSculpt = 1;
                mTab = 1;
                break;
            case 2:
                updateSculptTabStatus(R.id.btn_eye);
                mSculpt = 3;
                break;
            case 3:
                updateSculptTabStatus(R.id.btn_nose);
                mSculpt = 7;
                break;
            case 4:
                updateSculptTabStatus(R.id.btn_eyebrow);
                removeRedDotEyebrow();
                mSculpt = 18;
                break;
            case 5:
                updateSculptTabStatus(R.id.btn_lip);
                mSculpt = 23;
                break;
            // Any other number selects feature id 1 but changes no tab layout or button, and that
            // number is still passed on as the tab.
            default:
                mSculpt = 1;
                break;
        }
        updateSeekbarStatus(mSculpt, mTab);
        // Forces the bar back to zero after updateSeekbarStatus has set it from the presenter, so
        // the screen always opens with the handle centred.
        mSeekBar.setProgress(0.0f);
    }

    /**
     * Receives the presenter's face-detection results and its finished bitmap; it is a field so it
     * can be handed to the presenter in initData.
     */
    SculptPresenter.SculptCallback listener = new SculptPresenter.SculptCallback() {
        @Override
        public void onFacesMissing() {
            try {
                // Both the dismiss listener and the confirm button report a no-face cancel to the
                // sub-function listener; the outside-touch setting below stops a tap outside the
                // dialog from closing it.
                DealFaceDialog cancelSureDialog = new DealFaceDialog(mActivity);
                cancelSureDialog.setOnDismissListener(dialog -> {
                    if (mOnSubFunctionEventListener != null) {
                        mOnSubFunctionEventListener.onMakeUpNoFaceCancel(SculptFragment.this.getClass());
                    }
                });
                cancelSureDialog.setOnConfirmClickListener(v -> {
                    if (mOnSubFunctionEventListener != null) {
                        mOnSubFunctionEventListener.onMakeUpNoFaceCancel(SculptFragment.this.getClass());
                    }
                });
                cancelSureDialog.setCanceledOnTouchOutside(false);
                cancelSureDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMultipleFaces() {
            if(mMultipleFaceBtn != null) {
                mMultipleFaceBtn.setVisibility(View.VISIBLE);
            }
            showMultipleFace();

        }

        @Override
        public void onSingleFace(FaceData data) {
            // The first-use guide is shown only while the preference flag reads true, and the flag
            // is then set to false, so it appears once per install.
            if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_SCULPT")) {
                showNewGuide(mRootView, R.string.edit_main_sculpt, R.string.help_description_sculpt,
                        R.drawable.ic_help_sculpt, R.drawable.beauty_help_sculpt,
                        Uri.parse(HEAD_STR + R.raw.beauty_help_sculpt));
                PreferenceHelper.putBoolean(mActivity, "IS_FIRST_SCULPT", false);
            }
        }

        @Override
        public void onBitmapReady(NativeBitmap bitmap) {
            mEditController.applyBitmap(bitmap);
            SculptFragment.super.ok();
        }
    };

    /**
     * Builds a new face picker, pauses the presenter's engine while the picker is open, and adds
     * the picker to the overlay container. Its face data comes live from the presenter.
     */
    private void showMultipleFace() {
        mMultipleFaceSelectLayout = new MultipleFaceSelectLayout(mActivity,
                false, new MultipleFaceSelectLayout.MultipleFaceSelectCallback() {
            @Override
            public void onFaceSelected(int index, boolean isMutiFaceFinish) {
                mSculptPresenter.setSelectedFace(index);
                // After the face changes, the seek bar is refreshed for the same feature, so it
                // shows the value stored for the newly selected face.
                updateSeekbarStatus(mCurrentSculptType);
                dismissMultipleFace();
            }

            @Override
            public SparseArray<MakeupFaceData> getFaceData() {
                return mSculptPresenter.getMakeupFaces();
            }

            @Override
            public void onClose() {

            }
        });
        mSculptPresenter.pauseEngine();
        mMultipleFaceSelectLayout.setMultipFaceTip(R.string.sculpt_mutil_face_select_to_tip);
        mMultipleFaceLayout.addView(mMultipleFaceSelectLayout);
    }

    private void dismissMultipleFace() {
        mMultipleFaceLayout.removeView(mMultipleFaceSelectLayout);
    }

    /**
     * Region tab buttons pass both a feature id and a tab number; feature buttons go through the
     * one-argument updateSeekbarStatus, which keeps the current tab. Each feature button clears
     * all feature selections first, so only one stays highlighted across all five panels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_face:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(1, 1);
                break;
            case R.id.btn_eye:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(3, 2);
                break;
            case R.id.btn_nose:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(7, 3);
                break;
            case R.id.btn_eyebrow:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(18, 4);
                // Opening the eyebrow tab also clears the eyebrow red dot from the manager, while
                // the lip branch only hides its dot view.
                removeRedDotEyebrow();
                break;
            case R.id.btn_lip:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(23, 5);
                mRedDotLip.setVisibility(View.GONE);
                break;
            case R.id.iv_mutl_face:
                // Reopens the picker on demand; each tap creates and adds a new picker layout.
                showMultipleFace();
                break;
            case R.id.scuplt_face_chin:
                clearScupltStatus();
                mFaceChinButton.setSelected(true);
                updateSeekbarStatus(1);
                break;
            case R.id.scuplt_face_width:
                clearScupltStatus();
                mFaceWidthButton.setSelected(true);
                updateSeekbarStatus(2);
                break;
            case R.id.scuplt_eye_size:
                clearScupltStatus();
                mEyeSizeButton.setSelected(true);
                updateSeekbarStatus(3);
                break;
            case R.id.scuplt_eye_stretch:
                clearScupltStatus();
                mEyeStretchButton.setSelected(true);
                updateSeekbarStatus(4);
                break;
            case R.id.scuplt_eye_distance:
                clearScupltStatus();
                mEyeDistanceButton.setSelected(true);
                updateSeekbarStatus(5);
                break;
            case R.id.sculpt_eye_angle:
                clearScupltStatus();
                mEyeAngleButton.setSelected(true);
                updateSeekbarStatus(6);
                break;
            case R.id.scuplt_nose_size:
                clearScupltStatus();
                mNoseSizeButton.setSelected(true);
                updateSeekbarStatus(7);
                break;
            case R.id.scuplt_nose_height:
                clearScupltStatus();
                mNoseHeightButton.setSelected(true);
                updateSeekbarStatus(8);
                break;
            case R.id.scuplt_nose_width:
                clearScupltStatus();
                mNoseWidthButton.setSelected(true);
                updateSeekbarStatus(9);
                break;
            case R.id.scuplt_nose_bridge:
                clearScupltStatus();
                mNoseBridgeButton.setSelected(true);
                updateSeekbarStatus(16);
                break;
            case R.id.scuplt_nose_tip:
                clearScupltStatus();
                mNoseTipButton.setSelected(true);
                updateSeekbarStatus(17);
                break;
            case R.id.scuplt_eyebrow_thickness:
                clearScupltStatus();
                mEyebrowThicknessButton.setSelected(true);
                updateSeekbarStatus(18);
                break;
            case R.id.scuplt_eyebrow_position:
                clearScupltStatus();
                mEyebrowPositionButton.setSelected(true);
                updateSeekbarStatus(19);
                break;
            case R.id.scuplt_eyebrow_distance:
                clearScupltStatus();
                mEyebrowDistanceButton.setSelected(true);
                updateSeekbarStatus(20);
                break;
            case R.id.scuplt_eyebrow_tile:
                clearScupltStatus();
                mEyebrowTileButton.setSelected(true);
                updateSeekbarStatus(21);
                break;
            case R.id.scuplt_eyebrow_shape:
                clearScupltStatus();
                mEyebrowShapeButton.setSelected(true);
                updateSeekbarStatus(22);
                break;
            case R.id.scuplt_lip_size:
                clearScupltStatus();
                mLipSizeButton.setSelected(true);
                updateSeekbarStatus(23);
                break;
            case R.id.scuplt_lip_position:
                clearScupltStatus();
                mLipPositionButton.setSelected(true);
                updateSeekbarStatus(24);
                break;
            case R.id.scuplt_lip_upper:
                clearScupltStatus();
                mLipUpper.setSelected(true);
                updateSeekbarStatus(25);
                break;
            case R.id.scuplt_lip_lower:
                clearScupltStatus();
                mLipLower.setSelected(true);
                updateSeekbarStatus(32);
                break;
        }
    }

    /**
     * Deselects all twenty feature buttons across the five panels. It does not change the tab
     * buttons or the visibility of the panels.
     */
    private void clearScupltStatus() {
        mFaceChinButton.setSelected(false);
        mFaceWidthButton.setSelected(false);
        mEyeSizeButton.setSelected(false);
        mEyeStretchButton.setSelected(false);
        mEyeDistanceButton.setSelected(false);
        mEyeAngleButton.setSelected(false);
        mNoseSizeButton.setSelected(false);
        mNoseHeightButton.setSelected(false);
        mNoseWidthButton.setSelected(false);
        mNoseBridgeButton.setSelected(false);
        mNoseTipButton.setSelected(false);
        mEyebrowThicknessButton.setSelected(false);
        mEyebrowPositionButton.setSelected(false);
        mEyebrowDistanceButton.setSelected(false);
        mEyebrowTileButton.setSelected(false);
        mEyebrowShapeButton.setSelected(false);
        mLipSizeButton.setSelected(false);
        mLipPositionButton.setSelected(false);
        mLipUpper.setSelected(false);
        mLipLower.setSelected(false);
    }

    /**
     * Shows the panel for one tab, makes the others INVISIBLE so they still take up layout space,
     * marks the tab button, and preselects that tab's first feature. An id that matches no case
     * only clears the feature selection, then still runs the centring scroll.
     */
    private void updateSculptTabStatus(int vid) {
        clearScupltStatus();
        switch (vid) {
            case R.id.btn_face:
                mSculptFaceLayout.setVisibility(View.VISIBLE);
                mSculptEyeLayout.setVisibility(View.INVISIBLE);
                mSculptLipLayout.setVisibility(View.INVISIBLE);
                mSculptNostLayout.setVisibility(View.INVISIBLE);
                mSculptEyebrowLayout.setVisibility(View.INVISIBLE);

                mFaceButton.setSelected(true);
                mEyeButton.setSelected(false);
                mNoseButton.setSelected(false);
                mEyebrowButton.setSelected(false);
                mLipButton.setSelected(false);
                mFaceChinButton.setSelected(true);
                break;
            case R.id.btn_eye:
                mSculptFaceLayout.setVisibility(View.INVISIBLE);
                mSculptEyeLayout.setVisibility(View.VISIBLE);
                mSculptLipLayout.setVisibility(View.INVISIBLE);
                mSculptNostLayout.setVisibility(View.INVISIBLE);
                mSculptEyebrowLayout.setVisibility(View.INVISIBLE);

                mFaceButton.setSelected(false);
                mEyeButton.setSelected(true);
                mNoseButton.setSelected(false);
                mEyebrowButton.setSelected(false);
                mLipButton.setSelected(false);
                mEyeSizeButton.setSelected(true);
                break;
            case R.id.btn_nose:
                mSculptFaceLayout.setVisibility(View.INVISIBLE);
                mSculptEyeLayout.setVisibility(View.INVISIBLE);
                mSculptLipLayout.setVisibility(View.INVISIBLE);
                mSculptNostLayout.setVisibility(View.VISIBLE);
                mSculptEyebrowLayout.setVisibility(View.INVISIBLE);

                mFaceButton.setSelected(false);
                mEyeButton.setSelected(false);
                mNoseButton.setSelected(true);
                mEyebrowButton.setSelected(false);
                mLipButton.setSelected(false);
                mNoseSizeButton.setSelected(true);
                break;
            case R.id.btn_eyebrow:
                mSculptFaceLayout.setVisibility(View.INVISIBLE);
                mSculptEyeLayout.setVisibility(View.INVISIBLE);
                mSculptLipLayout.setVisibility(View.INVISIBLE);
                mSculptNostLayout.setVisibility(View.INVISIBLE);
                mSculptEyebrowLayout.setVisibility(View.VISIBLE);

                mFaceButton.setSelected(false);
                mEyeButton.setSelected(false);
                mNoseButton.setSelected(false);
                mEyebrowButton.setSelected(true);
                mLipButton.setSelected(false);
                mEyebrowThicknessButton.setSelected(true);
                break;
            case R.id.btn_lip:
                mSculptFaceLayout.setVisibility(View.INVISIBLE);
                mSculptEyeLayout.setVisibility(View.INVISIBLE);
                mSculptLipLayout.setVisibility(View.VISIBLE);
                mSculptNostLayout.setVisibility(View.INVISIBLE);
                mSculptEyebrowLayout.setVisibility(View.INVISIBLE);

                mFaceButton.setSelected(false);
                mEyeButton.setSelected(false);
                mEyebrowButton.setSelected(false);
                mNoseButton.setSelected(false);
                mLipButton.setSelected(true);
                mLipSizeButton.setSelected(true);
                break;
            default:
                break;
        }
        // center the selected tab button in the bottom menu
        bottomScroller.post(() -> {
            // The lookup is run inside post so it happens after the next layout pass, once the
            // button's position and the scroll view's width are known rather than still zero.
            View view = findViewById(vid);
            if (view != null) {
                int scrolllViewWidth = bottomScroller.getWidth();
                // Worked example: a scroller 360 px wide and a button at x 500 with width 80 give
                // a button centre of 540, so the menu scrolls to 540 - 180 = 360.
                int btnX = (int) view.getX() + view.getWidth() / 2;
                bottomScroller.smoothScrollTo(btnX - scrolllViewWidth / 2, 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A tab number of 0 is a sentinel that means "keep the current tab", so feature buttons change
     * only the feature id.
     */
    private void updateSeekbarStatus(int paramTypeId) {
        updateSeekbarStatus(paramTypeId, 0);
    }

    private void updateSeekbarStatus(int paramTypeId, int tab) {
        mCurrentSculptType = paramTypeId;
        if (tab != 0)
            mCurrentSculptTab = tab;
        // The bar shows the value the presenter already holds for this feature; setProgress here
        // is not from the user, so onProgressChanged does not reapply it.
        int progress = mSculptPresenter.getSculptProgress(mCurrentSculptType);
        mSeekBar.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch() {

    }

    @Override
    public void onProgressChanged(boolean fromUser, int progress_d, float progress_f) {
        // Only drags by the user apply a sculpt. Programmatic setProgress calls from tab or
        // feature changes only move the handle.
        if (fromUser) {
            mOriBtn.setVisibility(View.VISIBLE);
            mSculptPresenter.applySculpt(mCurrentSculptType, progress_d);
            statisticsProcessed();
            ViewAnimUtils.animateVisibility(true, new View[]{mProgressPercent});
            // Positive values get an explicit plus sign, while negative values already carry their
            // minus sign: 12 shows "+12", -12 shows "-12", and 0 shows "0".
            mProgressPercent.setText((progress_d > 0 ? "+" : "") + progress_d);
        }
    }

    @Override
    public void getProgressOnActionUp(int progress_d, float progress_f) {
        // On release, the premium hint is played and the percentage label is faded out after a
        // delay.
        showPremiumFeatureHintAnimator();
        playProgressPercentTextDismissAnim();
    }

    @Override
    public void getProgressOnFinally(int progress_d, float progress_f) {

    }

    @Override
    public void onProgressDisableTouch() {

    }

    private void playProgressPercentTextDismissAnim() {
        // The label stays visible for 300 ms after the finger lifts before its fade-out starts,
        // posted on the base class handler.
        mHandler.postDelayed(() -> ViewAnimUtils.animateVisibility(false, new View[]{mProgressPercent}), 300L);
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
        mRootView.requestLayout();
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        DebugLog.log(TAG, "user saved photo");
        EventTracker.logEvent("retouch_sculpt_save");
        // The eyebrow sculpts are applied inside the save-statistics hook, separately from
        // applyFaceSculpts, which ok calls.
        mSculptPresenter.applyBrowSculpts();
    }

    @Override
    protected void statisticsProcessed() {
        DebugLog.log(TAG, "user had processed photo");
    }

    @Override
    protected void statisticsCancel() {
        super.statisticsCancel();
        DebugLog.log(TAG, "user unsaved photo");
        EventTracker.logEvent("retouch_sculpt_discard");
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 10);
        startActivity(intent);
        EventTracker.logEvent("retouch_sculpt_tutorial");
    }

    @Override
    protected void showNewGuide(View rootView, int title, int content, int intro_icon, int drawable, Uri uri) {
        super.showNewGuide(rootView, title, content, intro_icon, drawable, uri);
    }

    /**
     * Stops any running animation on the percentage label and hides it. onDestroyView calls this
     * so the label is not left half-faded.
     */
    private void dismissAndClearAnim() {
        mProgressPercent.clearAnimation();
        ViewAnimUtils.animateVisibility(false, new View[]{mProgressPercent});
    }

    private void removeRedDotEyebrow() {
        if (mRedDotEyebrow != null) {
            mRedDotEyebrow.setVisibility(View.GONE);
        }
        // Removing the entry by class name means the next initMembers check no longer finds the
        // eyebrow dot, so it stays hidden on later visits.
        RedDotManager.INSTANCE.removeDot(RedDot.DotBeauty.Sculpt.Eyebrow.class.getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissAndClearAnim();
    }

    /**
     * While the compare button is held down, the presenter's render flag is on; it is switched off
     * again on release or on a cancelled gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                mSculptPresenter.setRenderEnabled(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                mSculptPresenter.setRenderEnabled(false);
                break;
        }
        // Returning true consumes ACTION_DOWN; without this, Android would not deliver the later
        // UP or CANCEL event, and the flag would stay on.
        return true;
    }

    private String getBillingSku() {
        return PurchaseFreeUtilsKt.getSkuForType(PurchaseInfo.PurchaseType.SCULPT, "sculpt");
    }

    /**
     * Built lazily on the first call and cached in mPurchaseInfo, so later calls return the same
     * object; its title is the billing SKU from getBillingSku.
     */
    @Override
    protected PurchaseInfo createPurchaseInfo() {
        if (mPurchaseInfo == null) {
            mPurchaseInfo = new PurchaseInfo();
            mPurchaseInfo.type = PurchaseInfo.PurchaseType.SCULPT;
            mPurchaseInfo.subtitle = getString(R.string.edit_main_sculpt);
            mPurchaseInfo.buttonText = getString(R.string.feature_guide_content_sculpt);
            mPurchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);
            ArrayList<PurchaseBannerData> list = new ArrayList<PurchaseBannerData>();
            PurchaseBannerData data = new PurchaseBannerData(1, R.raw.beauty_help_sculpt, R.drawable.beauty_help_sculpt,
                    "");
            list.add(data);
            mPurchaseInfo.banners = list;
            mPurchaseInfo.position = 4097;
            mPurchaseInfo.title = getBillingSku();
        }
        return mPurchaseInfo;
    }
}
