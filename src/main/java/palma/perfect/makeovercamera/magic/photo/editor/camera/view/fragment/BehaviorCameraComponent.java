/*
 * Base fragment for camera components that share views and behaviors. Once the container is
 * inflated, it copies view references from the title and bottom components and looks up six
 * behaviors plus the tips component, so subclasses can use them without their own lookups. Until
 * that callback runs, those fields are null. hideMagicComponent closes the magic panel when it is
 * visible and resets the magic icon to match the current photo ratio.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeup.library.common.ui.BaseFragment;
import com.meitu.library.camera.MTCamera;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraControlView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraFilterView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraStateView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.PhotoCaptureView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.SecondTipsView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.TimerView;

public abstract class BehaviorCameraComponent extends BaseFragment {

    protected PhotoCaptureView mCameraBottomBehavior;
    protected TimerView mCameraCenterBehavior;
    protected CameraControlView mCameraTitleBehavior;
    protected CameraStateView mPVCameraBehavior;
    protected CameraFilterView mainCameraBehavior;
    protected SecondTipsView mCameraTipsBehavior;
    ConstraintLayout mRlBottom;
    LinearLayout mRlTop;
    ImageView mBackButton;
    ImageView mIvTakePicture;
    ImageView mCameraSwitch;
    ImageView mCameraMore;
    ImageView mIvFilter;
    protected MagicFragment magicFragment;
    protected CameraTipsComponent mCameraTipsComponent;
    ImageView mMagicImageView;

    @Override
    protected void initMembers() {
    }

    /**
     * mainCameraBehavior is only set in onContainerInflated, so calls made before that do nothing.
     */
    protected void hideFilterComponent() {
        if (mainCameraBehavior != null) {
            mainCameraBehavior.hideFilterFragment();
        }
    }

    /**
     * MagicFragment is resolved lazily and kept once found. If it is still missing or not visible,
     * this returns false so the caller can fall back to its own handling. Otherwise the panel is
     * hidden and true is returned. When the current photo ratio equals MTCamera.d_2.a, the light
     * magic icon and light bottom style are applied; for any other ratio the normal icon is used.
     * This depends on mCameraBottomBehavior and mMagicImageView having been set in
     * onContainerInflated.
     */
    public boolean hideMagicComponent() {
        if (magicFragment == null)
            magicFragment = getComponent(MagicFragment.class);
        if (magicFragment != null && magicFragment.isVisible()) {
            magicFragment.hideSelf();
            if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.a) {
                mMagicImageView.setImageResource(R.drawable.ic_magic_light);
                mCameraBottomBehavior.changeToLight();
            } else {
                mMagicImageView.setImageResource(R.drawable.ic_camera_beauty_magic_normal);
            }

            return true;
        }
        return false;
    }


    /**
     * CameraTitleComponent and CameraBottomComponent must already be in the container, because
     * their fields are read directly and a missing component throws here. View references are
     * copied first, then the behaviors are looked up, then the tips component.
     */
    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
        CameraTitleComponent cameraTitleComponent = getComponent(CameraTitleComponent.class);
        mRlTop = cameraTitleComponent.mRlTop;
        mBackButton = cameraTitleComponent.mBackButton;
        mCameraSwitch = cameraTitleComponent.mCameraSwitch;
        mCameraMore = cameraTitleComponent.mCameraMore;

        CameraBottomComponent cameraBottomComponent = getComponent(CameraBottomComponent.class);
        mIvTakePicture = cameraBottomComponent.mIvTakePicture;
        mRlBottom = cameraBottomComponent.mRlBottom;
        mIvFilter = cameraBottomComponent.mIvFilter;
        mMagicImageView = cameraBottomComponent.mMagicImageView;

        mainCameraBehavior = findBehavior(CameraFilterView.class);
        mCameraTipsBehavior = findBehavior(SecondTipsView.class);
        mPVCameraBehavior = findBehavior(CameraStateView.class);
        mCameraTitleBehavior = findBehavior(CameraControlView.class);
        mCameraBottomBehavior = findBehavior(PhotoCaptureView.class);
        mCameraCenterBehavior = findBehavior(TimerView.class);

        mCameraTipsComponent = getComponent(CameraTipsComponent.class);
    }
}
