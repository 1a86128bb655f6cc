/*
 * Hosts the camera screen and wires it to a component container. On creation it waits on the SDK
 * init task, runs render bootstrap, then builds an EGL engine that it hands to the container; on
 * destroy it tears that engine down. Volume keys and the hardware camera key take a photo through
 * the bottom camera component, but only while that component is resumed. Back presses, activity
 * results and new intents go to the container and its components first. Finishing after arriving
 * from the guide opens the home screen.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.makeup.library.common.ui.BaseFragmentActivity;
import com.makeup.library.common.util.DebugLog;
import com.meitu.library.render.core.egl.EglEngine;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraBottomComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraContainer;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CheckPhotoComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.PVCameraComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.CameraView;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupHomeActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.ShareAction;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.RenderBootstrap;
import palma.perfect.makeovercamera.magic.photo.editor.startup3.StartInitManager;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.MtSdkInitTask;

import analytics.event.track.core.EventTracker;

public class MakeupCameraActivity extends BaseFragmentActivity<CameraContainer> implements CameraView {
    private static final String TAG = "CameraActivity";

    private EglEngine eglEngine;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initWidgets() {

    }

    /**
     * The component is looked up on every call rather than cached, so it can be null before the
     * container adds it; every caller checks for null.
     */
    private CameraBottomComponent getCameraComponent() {
        return getContainer().getComponent(CameraBottomComponent.class);
    }

    /**
     * Volume up or down acts as a shutter only while the bottom camera component exists and is
     * resumed. For example, pressing volume down fires setStartTakePhoto on the ACTION_DOWN event
     * and consumes it by returning true, while the matching ACTION_UP still falls through to
     * super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (getCameraComponent() != null && getCameraComponent().isResumed()) {
            int keyCode = event.getKeyCode();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                    return super.dispatchKeyEvent(event);
                } else {
                    getCameraComponent().setStartTakePhoto();
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * When the intent carries EXTRA_FROM_GUIDE set to true, the home screen is started before
     * closing. overridePendingTransition(0, 0) comes after super.finish() to suppress the exit
     * animation.
     */
    @Override
    public void finish() {
        if (getIntent().getBooleanExtra("EXTRA_FROM_GUIDE", false)) {
            startActivity(new Intent(this, MakeupHomeActivity.class));
        }

        super.finish();
        overridePendingTransition(0, 0);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        EventTracker.logEvent("camera_enter");
    }

    /**
     * ShareAction sees each result before the container does, and neither consumes it, so both
     * always receive it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareAction.onActivityResult(requestCode, resultCode, data);
        getContainer().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The container gets the first chance at a back press; system back handling runs only when it
     * returns false.
     */
    @Override
    public void onBackPressed() {
        if (!getContainer().onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The SDK init task is waited on before any render setup. Clearing the window background
     * leaves nothing drawn behind the layout. The engine is created and given to the container
     * before its b(false) and g() calls.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartInitManager.getInstance(this).waitForTask(MtSdkInitTask.class);
        DebugLog.d(TAG, "waitTaskUntilFinish...");
        getWindow().setBackgroundDrawable(null);
        RenderBootstrap.init();
        eglEngine = new EglEngine();
        getContainer().setEglEngine(eglEngine);
        eglEngine.b(false);
        eglEngine.g();
    }

    /**
     * h() and then i() run after super.onDestroy(), in that order. This relies on onCreate having
     * set eglEngine.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eglEngine.h();
        eglEngine.i();
    }


    /**
     * The hardware camera key takes a photo under the same resumed check as the volume keys; every
     * other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getCameraComponent() != null && getCameraComponent().isResumed() && keyCode == KeyEvent.KEYCODE_CAMERA) {
            getCameraComponent().setStartTakePhoto();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new intent closes any open CheckPhotoComponent and, when the camera component has a render
     * proxy, reapplies its stored parameters.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getContainer() != null && getContainer().getComponent(CheckPhotoComponent.class) != null)
            getContainer().removeComponent(CheckPhotoComponent.class);

        if (getContainer() != null && getContainer().getComponent(PVCameraComponent.class) != null) {
            BeautyRendererProxy renderProxy = getContainer().getComponent(PVCameraComponent.class).getRTEffectRender();
            if (renderProxy != null) {
                renderProxy.applyStoredParams();
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
