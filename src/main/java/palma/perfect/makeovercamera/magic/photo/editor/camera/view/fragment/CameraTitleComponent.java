/*
 * The camera's top bar. One click handler dispatches on view id and refuses input while a capture
 * or countdown runs. Flash works in two ways: on the front camera it flips a stored CameraConfig
 * flag, and on the back camera it advances FlashModeHolder and applies the new mode. setFlashUI
 * draws the icon from whichever source applies. The timer cycles a stored preference, and the
 * ratio steps from the bottom bar's current ratio. A RedDot event arriving through EventBus
 * refreshes the settings dot.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.ViewAnimUtils;
import com.meitu.library.camera.MTCamera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.CameraModeHolder;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.FlashModeHolder;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraControlView;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.CameraConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;

/**
 * Top bar of the camera: back, flash, timer, aspect ratio, settings ("more") and camera switch.
 */
public class CameraTitleComponent extends BehaviorCameraComponent implements CameraControlView, View.OnClickListener {

    private ImageView mIvFlash;
    private ImageView mIvTimer;
    private ImageView mIvRatio;
    private View mMoreRedDot;
    /**
     * Holds the back camera's flash mode only; the front camera's flash lives in CameraConfig.
     */
    private final FlashModeHolder mFlashModeHolder = new FlashModeHolder();
    /**
     * Re-synced from the bottom bar before each advance, so it keeps no lasting ratio of its own.
     */
    private final CameraModeHolder mRatioHolder = new CameraModeHolder();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_title_layout;
    }

    @Override
    protected void initWidgets() {
        mRlTop = findViewById(R.id.ll_camera_title);
        mBackButton = findViewById(R.id.iv_camera_back);
        mIvFlash = findViewById(R.id.iv_camera_flash);
        mIvTimer = findViewById(R.id.iv_camera_timer);
        mIvRatio = findViewById(R.id.iv_camera_ratio);
        mCameraMore = findViewById(R.id.iv_camera_more);
        mMoreRedDot = findViewById(R.id.iv_camera_more_dot);
        mCameraSwitch = findViewById(R.id.iv_camera_switch);
        for (View view : new View[]{mBackButton, mIvFlash, mIvTimer, mIvRatio, mCameraMore, mCameraSwitch}) {
            view.setOnClickListener(this);
        }
        // The holder starts at "off" with "off" also first in its cycle; this step aligns the two.
        mFlashModeHolder.nextMode();
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The timer icon needs only the stored preference. The flash and ratio icons are set in
        // onContainerInflated, because they read other components' behaviors.
        setTimerUI();
    }

    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
        setFlashUI();
        setRatioUI(mCameraBottomBehavior.getCurrentPhotoRatio());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are refused on a fast repeat, during a capture and while the countdown runs, so
        // settings cannot change mid-shot.
        if (ClickGuard.isFastClick() || mCameraBottomBehavior.isTakingPicture() || mCameraCenterBehavior.isStartTiming()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_camera_back) {
            mActivity.finish();
        } else if (id == R.id.iv_camera_switch) {
            mPVCameraBehavior.onSwitchCamera();
        } else if (id == R.id.iv_camera_flash) {
            // The front camera flips only the stored flag and leaves the holder and the camera's
            // flash mode untouched.
            if (mPVCameraBehavior.isFrontCamera()) {
                CameraConfig.setFrontFlash(mActivity, !CameraConfig.isFrontFlash(mActivity));
            } else {
                mPVCameraBehavior.onSwitchFlashMode(mFlashModeHolder.nextMode());
            }
            setFlashUI();
        } else if (id == R.id.iv_camera_timer) {
            int type = CameraConfig.getTakePhotoType(mActivity);
            // Cycles single, continuous, continuous-large, then back to single; any unknown stored
            // value also resets to single.
            CameraConfig.setTakePhotoType(mActivity, type == CameraConfig.TAKE_PHOTO_SINGLE ? CameraConfig.TAKE_PHOTO_CONTINUOUS
                    : type == CameraConfig.TAKE_PHOTO_CONTINUOUS ? CameraConfig.TAKE_PHOTO_CONTINUOUS_LARGE : CameraConfig.TAKE_PHOTO_SINGLE);
            setTimerUI();
        } else if (id == R.id.iv_camera_ratio) {
            // Setting the holder to the bottom bar's current ratio first makes nextMode step from
            // the real ratio, even if it changed elsewhere.
            mRatioHolder.setMode(mCameraBottomBehavior.getCurrentPhotoRatio());
            MTCamera.c_2 ratio = mRatioHolder.nextMode();
            mPVCameraBehavior.onSwitchAspectRatio(ratio);
            setRatioUI(ratio);
        } else if (id == R.id.iv_camera_more) {
            hideFilterComponent();
            mainCameraBehavior.showOrHideCameraSettingWindow();
        }
    }

    private void setRatioUI(MTCamera.c_2 ratio) {
        // d_2.a shows the full icon, d_2.f the 1:1 icon, and every other ratio falls back to the
        // 4:3 icon.
        mIvRatio.setImageResource(ratio == MTCamera.d_2.a ? R.drawable.ic_camera_ratio_full
                : ratio == MTCamera.d_2.f ? R.drawable.ic_camera_ratio_1_1 : R.drawable.ic_camera_ratio_4_3);
    }

    @Override
    public void updateFlashVisible(String flash) {
        // The flash string is ignored; the icon is recomputed from the current camera and the
        // stored state.
        setFlashUI();
    }

    @Override
    public void setTimerUI() {
        int type = CameraConfig.getTakePhotoType(mActivity);
        // Any type other than the two continuous ones shows the timer-off icon.
        mIvTimer.setImageResource(type == CameraConfig.TAKE_PHOTO_CONTINUOUS ? R.drawable.ic_camera_timer_3
                : type == CameraConfig.TAKE_PHOTO_CONTINUOUS_LARGE ? R.drawable.ic_camera_timer_5 : R.drawable.ic_camera_timer_off);
    }

    @Override
    public String getCurrentFlashMode() {
        // Returns the holder's mode even while the front camera is active, although the icon then
        // follows CameraConfig instead.
        return mFlashModeHolder.getMode();
    }

    @Override
    public void setFlashUI() {
        // A null behavior is treated as the back camera, so the holder's mode is shown.
        String mode = mPVCameraBehavior != null && mPVCameraBehavior.isFrontCamera()
                ? (CameraConfig.isFrontFlash(mActivity) ? "on" : "off") : mFlashModeHolder.getMode();
        // Any mode other than "on" or "auto" shows the off icon.
        mIvFlash.setImageResource("on".equals(mode) ? R.drawable.ic_camera_flash_on
                : "auto".equals(mode) ? R.drawable.ic_camera_flash_auto : R.drawable.ic_camera_flash_off);
    }

    /**
     * The bar is hidden while the camera is stopped for the check-photo screen.
     */
    @Override
    public void updateManual(boolean stopped) {
        // INVISIBLE keeps the bar's space in the layout, so the views around it do not shift.
        mRlTop.setVisibility(stopped ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showMoreTip() {
        // The dot shows only while RedDotManager still has a VipIcon red dot; each RedDot event
        // checks this again.
        ViewAnimUtils.setVisibility(RedDotManager.INSTANCE.hasRedDot(RedDot.VipIcon.class), mMoreRedDot);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDot redDot) {
        showMoreTip();
    }
}
