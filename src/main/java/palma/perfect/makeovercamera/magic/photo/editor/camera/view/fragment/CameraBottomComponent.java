/*
 * The camera's bottom bar, driven by clicks and by EventBus results. A shutter request either
 * starts the countdown or calls takePicture, which sets a capture flag and asks the main camera
 * behavior for a shot. The PictureResult handler, run on the main thread, keeps the bitmap,
 * rebuilds the check-photo component and clears the flag. The filter and magic panels are toggled
 * so that opening one hides the other. The chosen photo ratio decides whether the bar is
 * transparent or dark. Registration in initData must be paired with the unregister in onDestroy.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.ToastUtils;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.MTCamera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.PictureResult;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.StatusResult;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.PhotoCaptureView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.CameraBottomView;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraBottomPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.CameraConfig;

/**
 * Bottom bar of the camera: shutter, filter panel and beauty panel. It receives the capture
 * results and opens the check-photo screen.
 */
public class CameraBottomComponent extends BehaviorCameraComponent implements PhotoCaptureView, CameraBottomView, View.OnClickListener {

    /**
     * Package-private so the generated presenter binder can assign it. It is null until that
     * binder runs, and takePicture dereferences it.
     */
    CameraBottomPresenter mPresenter;
    /**
     * Starts at MTCamera.d_2.e; changePhotoRatioUI makes the bar transparent only for d_2.a.
     */
    private MTCamera.c_2 mCurrentPhotoRatio = MTCamera.d_2.e;
    /**
     * True from takePicture until a PictureResult arrives or onTakePictureFinish runs. While it is
     * set, setStartTakePhoto does nothing, and other components can read it through
     * isTakingPicture.
     */
    private boolean mIsTakingPicture;
    /**
     * Last captured bitmap, served by getResultBitmap; a result missing its picture or bitmap
     * leaves the previous one in place.
     */
    private NativeBitmap mResultBitmap;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_bottom_layout;
    }

    @Override
    protected void initWidgets() {
        mRlBottom = findViewById(R.id.rl_camera_bottom);
        mIvTakePicture = findViewById(R.id.iv_take_picture);
        mIvFilter = findViewById(R.id.iv_camera_filter);
        mMagicImageView = findViewById(R.id.iv_camera_magic);
        mIvTakePicture.setOnClickListener(this);
        mIvFilter.setOnClickListener(this);
        mMagicImageView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps and taps during the camera animation are dropped before any branch
        // runs.
        if (ClickGuard.isFastClick() || mainCameraBehavior.isInCameraAnim()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_take_picture) {
            setStartTakePhoto();
        } else if (id == R.id.iv_camera_filter) {
            hideMagicComponent();
            mainCameraBehavior.showFilterFragment();
            changeToDark();
        } else if (id == R.id.iv_camera_magic) {
            // The result of hideMagicComponent makes this a toggle: when it returns true the tap
            // only closes the panel; otherwise the filter panel is hidden and a new MagicFragment
            // is added with the light icon.
            if (!hideMagicComponent()) {
                hideFilterComponent();
                magicFragment = getContainer().addComponent(MagicFragment.class);
                mMagicImageView.setImageResource(R.drawable.ic_magic_light);
                changeToDark();
            }
        }
    }

    /**
     * Shutter, volume keys and the camera key: with a timer set the countdown starts, else the
     * picture is taken at once.
     */
    public void setStartTakePhoto() {
        // Guards against a double capture: an ongoing capture, the camera animation or a running
        // countdown each make the call a no-op.
        if (mIsTakingPicture || mainCameraBehavior.isInCameraAnim() || mCameraCenterBehavior.isStartTiming()) {
            return;
        }
        hideFilterComponent();
        hideMagicComponent();
        // The stored timer type is passed on as the countdown value; 0 or less means an immediate
        // shot.
        int timing = CameraConfig.getTakePhotoType(mActivity);
        if (timing > 0) {
            mCameraCenterBehavior.startTimingTakingPicture(timing);
        } else {
            takePicture();
        }
    }

    @Override
    public void takePicture() {
        // Set before the camera is asked, so clicks that arrive during the capture are already
        // refused.
        mIsTakingPicture = true;
        mPresenter.logPhotoTaken(mainCameraBehavior.getCurrentFlterBean());
        mainCameraBehavior.takePicture();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureResult result) {
        // Only a result that carries both a picture and a bitmap opens the check screen. Either
        // way the capture flag is cleared below, so a failed shot does not lock the shutter.
        if (result.getPicture() != null && result.getBitmap() != null) {
            mResultBitmap = result.getBitmap();
            Bundle arguments = new Bundle();
            arguments.putSerializable(CheckPhotoComponent.EXTRA_PICTURE_ENTITY, result.getPicture());
            // Any existing check screen is removed first, so it is built again with the new
            // picture's arguments.
            getContainer().removeComponent(CheckPhotoComponent.class);
            getContainer().addComponent(CheckPhotoComponent.class, arguments);
        }
        onTakePictureFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusResult result) {
        // Only the KIND_SECOND code shows the save-success toast; other codes are ignored.
        if (result.getCode() == StatusResult.KIND_SECOND) {
            ToastUtils.showToast(mActivity, R.string.save_success);
        }
    }

    @Override
    public NativeBitmap getResultBitmap() {
        return mResultBitmap;
    }

    @Override
    public boolean isTakingPicture() {
        return mIsTakingPicture;
    }

    @Override
    public void onTakePictureFinish() {
        mIsTakingPicture = false;
    }

    @Override
    public void changePhotoRatioUI() {
        // Only d_2.a gets the transparent bar; every other ratio gets the dark background.
        if (mCurrentPhotoRatio == MTCamera.d_2.a) {
            changeToLight();
        } else {
            changeToDark();
        }
    }

    @Override
    public MTCamera.c_2 getCurrentPhotoRatio() {
        return mCurrentPhotoRatio;
    }

    @Override
    public void setCurrentPhotoRatio(MTCamera.c_2 ratio) {
        // This only records the ratio; the background changes when changePhotoRatioUI is called
        // afterwards.
        mCurrentPhotoRatio = ratio;
    }

    @Override
    public void changeToDark() {
        mRlBottom.setBackgroundColor(getResources().getColor(R.color.camera_common_bg));
    }

    @Override
    public void changeToLight() {
        mRlBottom.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isCameraFront() {
        return mPVCameraBehavior.isFrontCamera();
    }
}
