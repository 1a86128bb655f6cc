/*
 * Camera screen component that turns lifecycle calls, UI behavior callbacks and capture results
 * into calls on two presenters: CameraPageHost drives the camera session, render pipeline,
 * filters, flash and aspect ratio, while TakePhotoPresenter decides whether a capture may start
 * and processes each JPEG. Both presenter fields are filled by PVCameraComponent$$PresenterBinder,
 * and the EGL engine comes from the attached CameraContainer; onCreate hands both to setupCamera,
 * so they have to be in place first. EventBus events toggle effects and replay a deferred open
 * animation. Camera and storage permissions are checked after each start, and denials produce one
 * tracked ConfirmDialog.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.component.mvp.fragment.container.ComponentContainer;
import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.MTCamera;
import com.meitu.library.camera.util.SettingsHelper;
import com.meitu.library.render.core.egl.EglEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.EmptyMarker;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.FlagState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraControlView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraStateView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.PVCameraView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.TakePhotoView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.WindowBrightnessKt;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraPageHost;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.TakePhotoPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

public class PVCameraComponent extends BehaviorCameraComponent implements TakePhotoView, PVCameraView, CameraStateView {

    private static final String TAG = "PVCameraComponent";
    /**
     * Sent with every runtime permission request and passed back unchanged to the camera's own
     * result handler; the local denial check does not look at it.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Checked in this order on each start; createNoPermissionDialog switches on exactly these
     * strings, so a permission added here without a matching case gets no dialog.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Package-private so PVCameraComponent$$PresenterBinder can assign it; lifecycle methods call
     * it without a null check, so binding has to happen before onCreate.
     */
    CameraPageHost mPVCameraPresenter;
    TakePhotoPresenter mTakePhotoPresenter;
    /**
     * Offsets from the three-argument onAspectRatioChange, passed to handleCaptureRequest with
     * each JPEG; both stay 0 until that overload runs.
     */
    private int mTopMargin;
    private int mButtonMargin;
    /**
     * Taken from CameraContainer in attachContainer; setupCamera receives it in onCreate and
     * beautyRender queues work on its GL thread.
     */
    private EglEngine eglEngine;
    /**
     * At most one permission dialog is tracked: each replacement and each onStop dismiss the old
     * one through dismissPermissionDialog.
     */
    private ConfirmDialog mPermissionDialog;
    /**
     * Last grid line margins, kept so onContainerInflated can reapply them once mainCameraBehavior
     * exists.
     */
    private int mGlidLineBottomMargin;
    private int mGlidLineTopMargin;
    /**
     * True when the camera opened before mainCameraBehavior was available; an EmptyMarker event
     * then replays onCameraOpenSuccess, which clears it.
     */
    private boolean isRequestOpenSuccessed;


    @Override
    protected void initData(Bundle savedInstanceState, Bundle bundle) {

    }

    @Override
    protected void initWidgets() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_layout;
    }

    @Override
    public void attachContainer(@NonNull ComponentContainer container) {
        super.attachContainer(container);
        if (container instanceof CameraContainer) {
            eglEngine = ((CameraContainer) container).getEglEngine();
        }
    }

    @Override
    public void onAspectRatioChange(MTCamera.c_2 cameraRatio, int topMargin, int buttonMargin) {
        mTakePhotoPresenter.setCameraType(cameraRatio);
        mTopMargin = topMargin;
        mButtonMargin = buttonMargin;
    }

    @Override
    public void onAspectRatioChange(MTCamera.c_2 cameraRatio) {
        // Updates the capture type, then the bottom bar's ratio UI when that behavior exists, then
        // the camera pipeline through setAspectRatio.
        mTakePhotoPresenter.setCameraType(cameraRatio);
        if (mCameraBottomBehavior != null) {
            mCameraBottomBehavior.setCurrentPhotoRatio(cameraRatio);
            mCameraBottomBehavior.changePhotoRatioUI();
        }
        mPVCameraPresenter.setAspectRatio(cameraRatio);
    }

    @Override
    public BeautyRendererProxy getRTEffectRender() {
        return mPVCameraPresenter.getPipeline().getRenderNode();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPVCameraPresenter.onCreate(savedInstanceState);
        // Passes this component as view, the container's EGL engine and camera_layout as the
        // target view id; eglEngine is still null here if attachContainer has not run with a
        // CameraContainer.
        mPVCameraPresenter.setupCamera(this, eglEngine, savedInstanceState, R.id.camera_layout);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPVCameraPresenter.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The permission check runs 300 ms later and returns early if the fragment is detached by
        // then; the presenter starts at once without waiting for it.
        mHandler.postDelayed(this::requestPermissionsIfNecessary, 300);
        mPVCameraPresenter.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        mPVCameraPresenter.onStop();
        // Dismissing here keeps a dialog from an earlier denial from lingering when the screen
        // comes back; dismissAllowingStateLoss tolerates the state already being saved.
        dismissPermissionDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPVCameraPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPVCameraPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPVCameraPresenter.onDestroy();
        mTakePhotoPresenter.unregister();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mPVCameraPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onTakePictureFailed(@NonNull MTCamera camera, @NonNull MTCamera.h result) {
        DebugLog.d(TAG, "onTakePictureFailed fail");
        mCameraBottomBehavior.onTakePictureFinish();

    }

    @Override
    public void onJpegPictureTaken(@NonNull MTCamera camera, @NonNull MTCamera.h result, @NonNull MTCamera.n data) {
        MTCamera.r takePictureData = result.getPictureInfo();
        // A capture counts as usable only when picture info and data.a are both non-null;
        // otherwise it ends like a failure, through onTakePictureFinish on the bottom bar, the
        // same call onTakePictureFailed makes.
        if (takePictureData != null && data.a != null) {
            DebugLog.d(TAG, "onJpegPictureTaken success");
            mTakePhotoPresenter.handleCaptureRequest(takePictureData, data, mTopMargin, mButtonMargin);
        } else {
            DebugLog.d(TAG, "onJpegPictureTaken fail");
            mCameraBottomBehavior.onTakePictureFinish();
        }

    }

    @Override
    public void stopManual() {
        // Pauses the session first, then tells the control behavior, if one is registered, that
        // manual mode is on; resumeManual mirrors this with false.
        if (mPVCameraPresenter != null) {
            mPVCameraPresenter.pauseCameraSession();
        }
        CameraControlView behavior = findBehavior(CameraControlView.class);
        if (behavior != null) {
            behavior.updateManual(true);
        }
    }

    @Override
    public void resumeManual() {
        if (mPVCameraPresenter != null) {
            mPVCameraPresenter.resumeCameraSession();
        }
        CameraControlView behavior = findBehavior(CameraControlView.class);
        if (behavior != null) {
            behavior.updateManual(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera sees the results first when it exists; the denial check below runs either
        // way.
        if (mPVCameraPresenter.getCamera() != null) {
            mPVCameraPresenter.getCamera().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        checkRequestPermissionsResult(permissions, grantResults);
    }

    private void requestPermissionsIfNecessary() {
        // Runs from a delayed post or a dialog button, so the fragment may already be detached.
        if (getActivity() == null) {
            return;
        }
        // Below Android M permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            for (String permission : REQUIRED_PERMISSIONS) {
                int permissionCode = ContextCompat.checkSelfPermission(getActivity(), permission);
                // Only denied permissions are collected: with camera granted and storage denied,
                // the request array holds just WRITE_EXTERNAL_STORAGE.
                if (permissionCode == PackageManager.PERMISSION_DENIED) {
                    list.add(permission);
                }
            }
            // With everything granted no request is made, so no result callback and no dialog
            // follow.
            if (!list.isEmpty()) {
                String[] permissionArray = list.toArray(new String[list.size()]);
                requestPermissions(permissionArray, PERMISSION_REQUEST_CODE);
            }
        }
    }

    private void checkRequestPermissionsResult(String[] permissions, int[] results) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each denied entry replaces the current dialog, so when both are denied only the
            // dialog for the later entry in the array stays on screen.
            for (int i = 0; i < permissions.length; i++) {
                if (results[i] == PackageManager.PERMISSION_DENIED) {
                    // A true rationale means the system prompt can still appear, so the dialog's
                    // positive button re-requests; false, after a permanent denial, sends the user
                    // to app settings instead.
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        dismissPermissionDialog();
                        mPermissionDialog = createNoPermissionDialog(permissions[i], true);
                    } else {
                        dismissPermissionDialog();
                        mPermissionDialog = createNoPermissionDialog(permissions[i], false);
                    }
                }
            }
        }
    }


    /**
     * Shows the dialog at once through the child fragment manager and returns it for tracking;
     * positive re-requests or opens settings depending on canRequest, negative finishes the
     * activity.
     */
    private ConfirmDialog createCameraNoPermissionDialog(boolean canRequest) {
        return ConfirmDialog.with(getContext())
                .setTitle(R.string.no_permission_prompt_camera_title)
                .setMessage(R.string.no_permission_prompt_camera_captions)
                .setPositiveText(R.string.no_permission_prompt_camera_cta)
                .setNegativeText(R.string.no_permission_prompt_camera_off)
                .setPositiveListener(view -> {
                    if (canRequest) {
                        requestPermissionsIfNecessary();
                    } else {
                        SettingsHelper.openAppSettings(mActivity);
                    }
                })
                .setNegativeListener(view -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * Same flow as the camera dialog with storage texts; the negative button reuses the camera
     * "off" string.
     */
    private ConfirmDialog createStorageNoPermissionDialog(boolean canRequest) {
        return ConfirmDialog.with(getContext())
                .setTitle(R.string.no_permission_prompt_storage_title)
                .setMessage(R.string.no_permission_prompt_storage_captions)
                .setPositiveText(R.string.no_permission_prompt_storage_cta)
                .setNegativeText(R.string.no_permission_prompt_camera_off)
                .setPositiveListener(view -> {
                    if (canRequest) {
                        requestPermissionsIfNecessary();
                    } else {
                        SettingsHelper.openAppSettings(mActivity);
                    }
                })
                .setNegativeListener(view -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                })
                .show(getChildFragmentManager());

    }

    /**
     * Only the two permissions in REQUIRED_PERMISSIONS map to a dialog; any other string returns
     * null, which callers store as the tracked dialog.
     */
    private ConfirmDialog createNoPermissionDialog(String permission, boolean showRequest) {
        ConfirmDialog dialog = null;
        switch (permission) {
            case "android.permission.CAMERA":
                dialog = createCameraNoPermissionDialog(showRequest);
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                dialog = createStorageNoPermissionDialog(showRequest);
                break;
            default:
                break;
        }
        return dialog;
    }

    private void dismissPermissionDialog() {
        if (mPermissionDialog != null) {//清除之前可能已经弹出的权限对话框
            mPermissionDialog.dismissAllowingStateLoss();
            mPermissionDialog = null;
        }
    }


    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
        // Reapplies state that may have arrived before the container was inflated: the behavior's
        // current filter and the cached grid line margins.
        setFilter(mainCameraBehavior.getCurrentFlterBean());
        onGridLineMarginChange(mGlidLineTopMargin, mGlidLineBottomMargin);
    }


    @Override
    public void onCameraOpenSuccess() {
        // Without mainCameraBehavior the animation cannot start yet, so the flag records the event
        // for replay; otherwise the animation runs and the flag is cleared.
        if (mainCameraBehavior == null) {
            isRequestOpenSuccessed = true;
        } else {
            mainCameraBehavior.startOpenCameraAnimation();
            isRequestOpenSuccessed = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final FlagState flagState) {
        mPVCameraPresenter.setEffectsEnabled(flagState.enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyMarker emptyMarker) {
        if (isRequestOpenSuccessed) {
            onCameraOpenSuccess();
        }
    }


    @Override
    public void onCameraPermissionDeniedBySecurityPrograms(List<MTCamera.SecurityProgram> securityPrograms) {
        // Removes any permission dialog, then lists each security program by name; tapping one
        // opens that program's settings, and the negative button finishes the activity.
        dismissPermissionDialog();
        final String[] items = new String[securityPrograms.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = securityPrograms.get(i).getName();

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("相机权限不可用");
        builder.setCancelable(true);
        builder.setNegativeButton("关闭相机", (dialog, which) -> getActivity().finish());
        builder.setItems(items, (dialog, which) -> securityPrograms.get(which).openSettings(getActivity()));
        builder.show();
    }

    @Override
    public void onCameraPermissionDeniedByUnknownSecurityPrograms() {
        dismissPermissionDialog();
        // With no program to point to, the regular camera dialog is shown with re-requesting
        // enabled.
        mPermissionDialog = createCameraNoPermissionDialog(true);
    }

    @Override
    public void onFitlerChanged(FilterBean filterBean, int lastValue, int currentValue) {
        mPVCameraPresenter.applyFilterWithParams(filterBean, lastValue, currentValue);
    }

    @Override
    public void onBeautyLevelChanged(int value) {
        mPVCameraPresenter.setNodeLevel(value);

    }


    @Override
    public void setFilter(FilterBean filterBean) {
        // Applies whatever filter mainCameraBehavior currently holds; nothing happens while that
        // behavior is null.
        if (mainCameraBehavior != null) {
            FilterBean bean = mainCameraBehavior.getCurrentFlterBean();
            mPVCameraPresenter.applyFilter(bean);
        }
    }

    @Override
    public void onFilterAlphaChanged(int alpha) {
        mPVCameraPresenter.setFilterAlpha(alpha);

    }

    @Override
    public void onSkinModeChanged(float value) {
        mPVCameraPresenter.setRenderStrength(value);

    }

    @Override
    public void onDarkCornerEnabledChanged(boolean open) {
        mPVCameraPresenter.setBeautyEnabled(open);
    }

    @Override
    public void setZoom(float progress) {
        if (mPVCameraPresenter != null) {
            mPVCameraPresenter.setZoom(progress);
        }
    }

    @Override
    public void onGridLineMarginChange(int topMargin, int buttomMargin) {
        // Margins are cached before forwarding so onContainerInflated can reapply them if
        // mainCameraBehavior was still null.
        mGlidLineTopMargin = topMargin;
        mGlidLineBottomMargin = buttomMargin;
        if (mainCameraBehavior != null) {
            mainCameraBehavior.setGridLineMargin(topMargin, buttomMargin);
        }
    }

    @Override
    public void onTakePicture(boolean isSavePortrait, boolean hasFlash, int sharePanelEntrance) {
        // When the presenter refuses a capture the bottom bar is told right away that the capture
        // finished, so no picture callback is awaited.
        if (mTakePhotoPresenter.canCapture()) {
            // isSavePortrait feeds both setMirrored here and the later setFlashEnabled call on
            // CameraPageHost.
            mTakePhotoPresenter.setMirrored(isSavePortrait);
            mTakePhotoPresenter.setFlashEnabled(hasFlash);
            mTakePhotoPresenter.setCaptureMode(sharePanelEntrance);
            // With the front flash active, the front flash view and full brightness come first and
            // setFlashEnabled follows 100 ms later on the handler; otherwise it is called at once.
            if (mPVCameraPresenter.isFrontFlashActive()) {//是否开启美拍闪光灯
                onShowFrontFlashView();
                mHandler.postDelayed(() -> mPVCameraPresenter.setFlashEnabled(isSavePortrait), 100);
            } else {
                mPVCameraPresenter.setFlashEnabled(isSavePortrait);
            }

        } else {
            mCameraBottomBehavior.onTakePictureFinish();
        }
    }

    /**
     * Brightness read just before forcing full brightness; onHideFrontFlashView restores it, so
     * show and hide need to pair up, since a second show before a hide would save 1.0 and lose the
     * original value.
     */
    private float mPreWindowBrightness;

    @Override
    public void onShowFrontFlashView() {
        ((CameraContainer) getContainer()).setFrontFlashViewVisible(true);
        setBrightness();
    }

    @Override
    public void onHideFrontFlashView() {
        revertBrightness();
        ((CameraContainer) getContainer()).setFrontFlashViewVisible(false);
    }

    @Override
    public boolean isFrontCamera() {
        return mPVCameraPresenter.isFrontCamera();
    }


    @Override
    public void setMTRenderEnable(boolean enable) {
        mPVCameraPresenter.setEffectsEnabled(enable);
    }

    @Override
    public void onFocusBlurEnabledChanged(boolean open) {
        mPVCameraPresenter.setMakeupEnabled(open);
    }

    @Override
    public void onSwitchFlashMode(String flashMode) {
        mPVCameraPresenter.setFlashMode(flashMode);
    }

    @Override
    public void onSwitchAspectRatio(MTCamera.c_2 cameraRatio) {
        mPVCameraPresenter.updateAspectRatioLayout(cameraRatio);
        mPVCameraPresenter.setAspectRatio(cameraRatio);
    }

    @Override
    public void onSwitchCamera() {
        mPVCameraPresenter.refreshCamera();
    }


    @Override
    public void beautyRender(final NativeBitmap nativeBitmap, final CameraStateView.BeautyRenderCallback callback) {
        // Blocks the calling thread until the GL thread has run onFrameRendered for this bitmap;
        // calling it on the GL thread itself would leave that thread waiting for an event it has
        // not run yet.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            // render on the GL thread and wait for it to finish
            eglEngine.getGlThread().queueEvent(() -> {
                mPVCameraPresenter.onFrameRendered(nativeBitmap, null, callback, true);
                latch.countDown();
            });
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            latch.countDown();
        }

    }

    @Override
    public String getFlashMode() {
        if (mCameraTitleBehavior != null) {
            return mCameraTitleBehavior.getCurrentFlashMode();
        }
        return "off";
    }

    private void setBrightness() {
        // Saves the current window brightness, then sets 1.0, the maximum.
        mPreWindowBrightness = WindowBrightnessKt.getWindowBrightness(mActivity);
        WindowBrightnessKt.setWindowBrightness(mActivity, 1.0F);
    }

    private void revertBrightness() {
        WindowBrightnessKt.setWindowBrightness(mActivity, mPreWindowBrightness);
    }


    @Override
    public void afterSwitchCamera(String curretntFlasgMode) {
        // Flash visibility is updated only while the title behavior exists and
        // activityWithoutFinished() returns true.
        if (mCameraTitleBehavior != null && activityWithoutFinished()) {
            mCameraTitleBehavior.updateFlashVisible(curretntFlasgMode);
        }
    }

    @Override
    public boolean isCameraOpenRender() {
        return mPVCameraPresenter.hasActiveRenderer();
    }

    @Override
    public void onTouchDown() {
        hideFilterComponent();
        hideMagicComponent();
    }

}
