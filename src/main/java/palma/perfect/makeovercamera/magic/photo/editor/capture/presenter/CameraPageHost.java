/*
 * Presenter for a camera page that wires a camera to a beauty and filter render pipeline and
 * relays camera events to its MVP view. onCreate builds the pipeline. setupCamera then builds the
 * camera from a builder that carries the parameter provider, the picture and event listeners, and
 * the face-detect, preview, focus and pinch-zoom components. The fields aspectRatio, cameraFacing
 * and pendingZoom are shared with the inner listeners, which post view updates to the main thread
 * through ThreadHelper. The chosen aspect ratio is stored in CameraConfig under
 * "CAMERA_ASPECTRATIO" as one of three strings, read at setup and written by setAspectRatio.
 */
package palma.perfect.makeovercamera.magic.photo.editor.capture.presenter;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.ToastUtils;
import com.meitu.core.MTRtEffectRender;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.detect.MTFaceDetector;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.render.core.egl.EglEngine;
import com.meitu.library.camera.MTCamera;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.RenderNodeBase;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraFilterView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraStateView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.PVCameraView;
import palma.perfect.makeovercamera.magic.photo.editor.render.pipeline.CameraZoomListener;
import palma.perfect.makeovercamera.magic.photo.editor.render.pipeline.RenderNodeChain;
import palma.perfect.makeovercamera.magic.photo.editor.render.pipeline.RenderPipelineController;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.CameraSizeUtil;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.RenderBootstrap;
import palma.perfect.makeovercamera.magic.photo.editor.capture.size.TargetPreviewSize;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.CameraConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.RegionUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectorHolder;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

public class CameraPageHost extends BasePresenter<PVCameraView> implements BeautyRendererProxy.CameraStateProvider {
    private static final String TAG = "PVCameraPresenter";

    /**
     * Created in onCreate, so onCreate has to run before setupCamera and before any
     * pipeline-forwarding method.
     */
    private RenderPipelineController pipeline;
    private MTCamera camera;
    /**
     * Taken from cameraInput in setupCamera; stays null until then, and pause and resume do
     * nothing while it is null.
     */
    private com.meitu.library.c.a.d_2 cameraSession;
    /**
     * Null until CameraParamsProvider picks a facing; afterwards it holds "FRONT_FACING" or
     * "BACK_FACING", and the switch callback updates it.
     */
    private String cameraFacing;
    private com.meitu.library.renderarch.arch.input.camerainput.e_2 cameraInput;
    private com.meitu.library.camera.component.fdmanager.b_2 faceDetectComponent;
    /**
     * Starts false, so resumeCameraSession only acts after pauseCameraSession has run, and
     * repeated calls in either direction are ignored.
     */
    private boolean paused;
    private RenderNodeChain renderChain;
    /**
     * Starts as the same constant that loadAspectRatio uses for the 4:3 string and for any unknown
     * stored value.
     */
    private MTCamera.c_2 aspectRatio = MTCamera.d_2.e;
    /**
     * Last value given to setZoom; when the back camera opens and this is above zero, it is passed
     * to the camera again.
     */
    private float pendingZoom;
    private com.meitu.library.camera.component.preview.b_2 previewComponent;

    /**
     * Uses the current facing and ratio, so callers change cameraFacing or aspectRatio around this
     * call to affect what the pipeline gets.
     */
    private void applyScaleType() {
        pipeline.setNodeScaleType(isFrontCamera(), getPreviewRatioType());
    }

    /**
     * Reads the stored string with "[AspectRatio 4:3]" as the default. Any string other than the
     * 1:1 or full-screen forms falls back to the 4:3 constant.
     */
    private void loadAspectRatio() {
        String ratio = CameraConfig.getStringValue(context, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]");

        if (ratio.equals("[AspectRatio 1:1]")) {
            aspectRatio = MTCamera.d_2.f;
        } else if (ratio.equals("[Full Screen]")) {
            aspectRatio = MTCamera.d_2.a;
        } else {
            aspectRatio = MTCamera.d_2.e;
        }
    }

    private void hideZoomer() {
        CameraFilterView filter = getBehavior(CameraFilterView.class);
        if (filter != null) {
            filter.hideCameraZoomer();
        }
    }

    private void initCameraDefaults() {
        CameraConfig.setRatio43(context, true);
        CameraConfig.setFrontCamera(context, true);
    }

    /**
     * Does nothing before the camera is built, and in that case pendingZoom is not updated either.
     */
    public void setZoom(float z) {
        if (camera != null) {
            camera.a(z);
            pendingZoom = z;
        }
    }

    public void setEffectsEnabled(boolean enabled) {
        pipeline.applyBeautyState(enabled);
    }

    @Override public boolean isFrontCamera() {
        return cameraFacing == "FRONT_FACING";
    }

    /**
     * The first value passed to the camera is true when the region check reports Japan or the
     * take-sound setting is on, whatever the flash state.
     */
    public void setFlashEnabled(boolean enabled) {
        if (enabled) {
            RenderBootstrap.onFlashEnabled();
        } else {
            RenderBootstrap.onFlashDisabled();
        }
        camera.a(RegionUtils.isJapan(context) || ImageConfig.isTakeSoundEnabled(context), enabled);
    }

    public CameraFilterView getFilterView() {
        return getBehavior(CameraFilterView.class);
    }

    public MTCamera getCamera() {
        return camera;
    }

    public RenderPipelineController getPipeline() {
        return pipeline;
    }

    public boolean hasActiveRenderer() {
        return pipeline.hasActiveRenderer();
    }

    public boolean isFrontFlashActive() {
        return isFrontCamera() && CameraConfig.isFrontFlash(context);
    }

    public void refreshCamera() {
        camera.K();
    }

    /**
     * Called from onResume before the camera's own resume call, so a session paused earlier
     * restarts first.
     */
    public void resumeCameraSession() {
        if (cameraSession != null && paused) {
            cameraSession.p();
            paused = false;
        }
    }

    public void pauseCameraSession() {
        if (cameraSession != null && !paused) {
            cameraSession.q();
            paused = true;
        }
    }

    /**
     * Inverse of loadAspectRatio: any ratio other than the 1:1 and full-screen constants is saved
     * as the 4:3 string.
     */
    private void saveAspectRatio(MTCamera.c_2 ratio) {
        String value;
        if (ratio == MTCamera.d_2.f) {
            value = "[AspectRatio 1:1]";
        } else if (ratio == MTCamera.d_2.a) {
            value = "[Full Screen]";
        } else {
            value = "[AspectRatio 4:3]";
        }
        saveString("CAMERA_ASPECTRATIO", value);
    }

    /**
     * Pinch updates pass the new factor to setZoom and to the zoomer with 0 as the max. The begin
     * and end callbacks only log.
     */
    private void addZoomListener(MTCamera.e_2 captureBuilder) {
        captureBuilder.a(new CameraZoomListener(this, new com.meitu.library.camera.h.a_2.a_3() {
            @Override
            public void a(float f) {
                if (camera != null) {
                    setZoom(f);
                    updateZoomer(f, 0);
                }
                DebugLog.d(TAG, "onPinchZoom ... :" + f + Thread.currentThread().getName());
            }

            @Override
            public void b() {
                DebugLog.d(TAG, "onPinchZoomBegin ..." + Thread.currentThread().getName());
            }

            @Override
            public void a() {
                DebugLog.d(TAG, "onPinchZoomEnd ... :" + Thread.currentThread().getName());
            }
        }, false));
    }

    public void applyFilter(FilterBean filterPara) {
        if (pipeline != null) {
            pipeline.applyFilterBean(filterPara);
        }
    }

    /**
     * Starts at 4:3, so a ratio matching none of the three constants still yields the 4:3 scale
     * type.
     */
    @Override public MTRtEffectRender.MTFilterScaleType getPreviewRatioType() {
        MTRtEffectRender.MTFilterScaleType type = MTRtEffectRender.MTFilterScaleType.Filter_Scale_4_3;
        if (aspectRatio == MTCamera.d_2.a) {
            type = MTRtEffectRender.MTFilterScaleType.Filter_Scale_FullScreen;
        } else if (aspectRatio == MTCamera.d_2.e) {
            type = MTRtEffectRender.MTFilterScaleType.Filter_Scale_4_3;
        } else if (aspectRatio == MTCamera.d_2.f) {
            type = MTRtEffectRender.MTFilterScaleType.Filter_Scale_1_1;
        }
        return type;
    }

    public void setFilterAlpha(int alpha) {
        pipeline.setFilterAlpha(alpha);
    }

    /**
     * Applies the margins without notifying the view, pushes the edited config back to the camera,
     * then persists the ratio.
     */
    public void setAspectRatio(MTCamera.c_2 ratio) {
        MTCamera.p config = camera.s();
        applyRatioParams(config, ratio, false);
        camera.a(config);
        saveAspectRatio(ratio);
    }

    /**
     * Order matters here. loadAspectRatio runs first so that CameraParamsProvider sees the stored
     * ratio when the camera asks for its config. The pipeline creates cameraInput, which supplies
     * both the session and the preview input. Every component is added to the builder before the
     * camera is built, and initCameraDefaults writes its two flags each time this runs.
     */
    public void setupCamera(Fragment fragment, EglEngine glSurfaceView, Bundle savedInstanceState, int layoutId) {
        loadAspectRatio();
        MTCamera.e_2 captureBuilder = new MTCamera.e_2(fragment);
        renderChain = RenderNodeChain.create();
        cameraInput = pipeline.setupPipeline(context, captureBuilder, renderChain, glSurfaceView, this);
        cameraSession = cameraInput.x();

        captureBuilder.a(new CameraParamsProvider());
        captureBuilder.a(new TakePictureListener());
        captureBuilder.a(new CameraEventListener());
        captureBuilder.b(true);
        captureBuilder.d(true);
        setupFaceDetect(captureBuilder);
        setupPreview(captureBuilder, fragment, layoutId, cameraInput);
        setupFocus(captureBuilder);
        addZoomListener(captureBuilder);

        camera = captureBuilder.a();
        camera.a(savedInstanceState);
        initCameraDefaults();
    }

    public void setMakeupEnabled(boolean enabled) {
        pipeline.setMakeupEnabled(enabled);
    }

    /**
     * A detector is attached only when FaceDetectorHolder has one; the face-detect component and
     * the builder bound to R.id.face_view are added either way.
     */
    private void setupFaceDetect(MTCamera.e_2 captureBuilder) {
        faceDetectComponent = new com.meitu.library.camera.component.fdmanager.b_2.a_2().a();
        MTFaceDetector detector = FaceDetectorHolder.getInstance().getDetector();
        if (detector != null) {
            faceDetectComponent.a(detector);
        }

        com.meitu.library.camera.component.fdmanager.c_2.b_2 builder = new com.meitu.library.camera.component.fdmanager.c_2.b_2();
        builder.a(R.id.face_view);
        captureBuilder.a(faceDetectComponent);
        captureBuilder.a(builder.a());
    }

    public void setNodeLevel(int node) {
        pipeline.setNodeLevel(node);
    }

    public void onFrameRendered(NativeBitmap bitmap, MTFaceData faceData, CameraStateView.BeautyRenderCallback callback, boolean recycle) {
        // A null bitmap or a chain that was never set up makes this a no-op. On OutOfMemoryError
        // the callback receives the untouched bitmap as both of its bitmaps, and the method then
        // returns without recycling or rendering. When recycle is true, the bitmap must not be used
        // after this call.
        if (renderChain != null && bitmap != null) {
            try {
                renderChain.setInputBitmap(bitmap.getImage(), true);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                ToastUtils.show(context, R.string.out_of_memory);
                System.gc();
                if (callback != null) {
                    callback.onRendered(faceData, bitmap, bitmap);
                }
                return;
            }

            if (recycle) {
                bitmap.recycle();
            }

            renderChain.processFace(faceData, callback);
        }
    }

    private void saveString(String key, String value) {
        CameraConfig.setStringValue(context, key, value);
    }

    /**
     * The superclass runs first; the pipeline exists only after this point.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pipeline = new RenderPipelineController(context);
    }

    /**
     * This and the other lifecycle forwards call the camera directly, so setupCamera must have run
     * before them.
     */
    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        camera.b(outState);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        camera.C();
    }

    @Override public void onPause() {
        super.onPause();
        camera.D();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        camera.a(view, savedInstanceState);
    }

    @Override public void onResume() {
        super.onResume();
        resumeCameraSession();
        camera.E();
    }

    @Override public void onStart() {
        super.onStart();
        camera.F();
    }

    @Override public void onStop() {
        super.onStop();
        camera.G();
    }

    /**
     * Builds a square focus area 45 dp on a side, converted to pixels, attached to
     * R.id.focus_view.
     */
    private void setupFocus(MTCamera.e_2 captureBuilder) {
        int focusSize = com.meitu.library.util.device.DimenUtils.dp2px(45.0f);
        com.meitu.library.camera.component.focusmanager.b_2 focusComponent = new com.meitu.library.camera.component.focusmanager.b_2.i(focusSize, focusSize).a(R.id.focus_view).b("FOCUS_ONLY", true).c("FOCUS_AND_METERING", true).a();
        captureBuilder.a(focusComponent);
    }

    /**
     * Ties the preview component to the given lifecycle owner, container id and cameraInput from
     * the pipeline.
     */
    private void setupPreview(MTCamera.e_2 captureBuilder, Object lifecycleOwner, int containerId, com.meitu.library.renderarch.arch.input.camerainput.e_2 input) {
        previewComponent = new com.meitu.library.camera.component.preview.b_2.b_3(lifecycleOwner, containerId, input).b(false).a();
        captureBuilder.a(previewComponent);
    }

    // Sets the preview margins for the given ratio and, if asked, tells the view about the new layout.
    private void applyRatioParams(MTCamera.p config, MTCamera.c_2 targetRatio, boolean notifyView) {
        // For 4:3, yBottom is yTop plus the screen width times 4/3. For example, yTop 100 and
        // width 1080 give 100 + 1440.00007, which truncates to 1540; bottom is then 100.
        int yBottom;
        int yTop;
        int bottom = 0;
        if (targetRatio == MTCamera.d_2.a) {
            yTop = 0;
            aspectRatio = MTCamera.d_2.a;
            config.i = MTCamera.d_2.a;
            config.d = yTop;
            config.f = 0;
            config.h = 0;
            yBottom = 0;
            bottom = 0;
        } else if (targetRatio == MTCamera.d_2.e) {
            yTop = context.getResources().getDimensionPixelOffset(R.dimen.camera_top_height);
            aspectRatio = MTCamera.d_2.e;
            config.i = MTCamera.d_2.e;
            config.d = yTop;
            config.f = 0;
            config.h = 1;
            yBottom = ((int) (((float) yTop) + (com.meitu.library.util.device.DimenUtils.getScreenWidth() * 1.3333334f)));
            bottom = yTop;
        } else {
            // With a 2340 px screen height, 1080 px width, 400 px bottom bar and 100 px top bar:
            // yOffset is (2340 - 1080 - 400 - 100) / 2 = 380. The top margin becomes 480, and
            // yBottom is 1080 + 480 = 1560.
            if (targetRatio == MTCamera.d_2.f) {
                yTop = context.getResources().getDimensionPixelOffset(R.dimen.camera_top_height);
                int bottomHeight = context.getResources().getDimensionPixelOffset(R.dimen.camera_bottom_height);
                int yOffset = ((com.meitu.library.util.device.DimenUtils.getScreenHeight() - com.meitu.library.util.device.DimenUtils.getScreenWidth()) - bottomHeight - yTop) / 2;
                aspectRatio = MTCamera.d_2.f;
                config.i = MTCamera.d_2.f;
                bottom = yTop + yOffset;
                config.d = bottom;
                config.f = 0;
                DebugLog.v("margin", yTop + " 0 pianyi:" + yOffset);
                config.h = 1;
                yBottom = com.meitu.library.util.device.DimenUtils.getScreenWidth() + bottom;
            } else {
                // Any other ratio leaves the config and aspectRatio unchanged and reports zero
                // margins.
                yBottom = 0;
                bottom = 0;
                yTop = 0;
            }
        }

        // The view gets the top bar height (not the 1:1 shifted margin) for the ratio change, and
        // the grid lines get bottom and yBottom.
        if (notifyView) {
            getMvpView().onAspectRatioChange(aspectRatio, yTop, 0);
            getMvpView().onGridLineMarginChange(bottom, yBottom);
        }
    }

    private void updateZoomer(float zoomRatio, float maxZoomRatio) {
        CameraFilterView filter = getBehavior(CameraFilterView.class);
        if (filter != null) {
            filter.setCameraZoomer(zoomRatio, maxZoomRatio);
        }
    }

    public void onTouchDown(MotionEvent event) {
        getMvpView().onTouchDown();
    }

    /**
     * Unlike setAspectRatio, this edits the camera's current config and notifies the view, but
     * neither pushes the config back nor persists the ratio; it does nothing before the camera
     * exists.
     */
    public void updateAspectRatioLayout(MTCamera.c_2 ratio) {
        if (camera != null) {
            applyRatioParams(camera.s(), ratio, true);
        }
    }

    public void setBeautyEnabled(boolean enabled) {
        pipeline.setBeautyEnabled(enabled);
    }

    public void applyFilterWithParams(FilterBean filterPara, int alpha, int position) {
        pipeline.applyFilter(filterPara, alpha, position);
    }

    public void setRenderStrength(float strength) {
        pipeline.setNodeStrength(strength);
    }

    public void setFlashMode(String mode) {
        camera.f(mode);
    }

    /**
     * Both outcomes hop to the main thread, hide the front flash view when front flash is active,
     * and then report to the view along with camera.r().
     */
    private class TakePictureListener extends RenderNodeBase implements com.meitu.library.camera.i.i.r {
        @Override public void a(@NonNull MTCamera camera, MTCamera.n picture) {
            ThreadHelper.runOnMainThread(() -> {
                if (isFrontFlashActive()) {
                    getMvpView().onHideFrontFlashView();
                }

                RenderBootstrap.onPictureTaken();
                getMvpView().onJpegPictureTaken(camera, camera.r(), picture);
            });
        }

        @Override public void f(@NonNull MTCamera camera) {
        }

        @Override public void g(@NonNull MTCamera camera) {
            ThreadHelper.runOnMainThread(() -> {
                if (isFrontFlashActive()) {
                    getMvpView().onHideFrontFlashView();
                }

                getMvpView().onTakePictureFailed(camera, camera.r());
            });
        }

        @Override public void h(@NonNull MTCamera camera) {
        }
    }

    /**
     * Most callbacks are empty; only camera info, open, failure, error, switch and ratio events
     * act or log.
     */
    private class CameraEventListener extends RenderNodeBase implements com.meitu.library.camera.i.i.l {
        @Override public void a() {
        }

        @Override public void i() {
        }

        @Override public void a(MTCamera.h params) {
            RenderBootstrap.onCameraInfoReady();
        }

        @Override public void a(MTCamera camera, MTCamera.h params) {
            DebugLog.i(TAG, "onCameraOpenSuccess ...");
            DebugLog.d(TAG, "current zoom :" + params.m() + ", min zoom :" + params.h() + ", max zoom :" + params.u());

            // The zoomer is shown only for a back-facing camera whose params.v() is true;
            // otherwise it is hidden and the view is still told the camera opened.
            if (params.g().equals("BACK_FACING") && params.v()) {
                // A positive pendingZoom wins over the camera's own value, and the zoomer then
                // gets 0 as max. Otherwise the zoomer gets the values that are logged as current
                // and max zoom.
                if (CameraPageHost.this.camera != null && pendingZoom > 0.0f) {
                    CameraPageHost.this.camera.a(pendingZoom);
                    ThreadHelper.runOnMainThread(() -> {
                        getMvpView().onCameraOpenSuccess();
                        updateZoomer(pendingZoom, 0);
                    });
                } else {
                    ThreadHelper.runOnMainThread(() -> {
                        getMvpView().onCameraOpenSuccess();
                        updateZoomer(params.m(), params.u());
                    });
                }
            } else {
                ThreadHelper.runOnMainThread(() -> hideZoomer());
                ThreadHelper.runOnMainThread(() -> getMvpView().onCameraOpenSuccess());
            }
        }

        @Override public void a(String message) {
            DebugLog.i(TAG, "onCameraOpenFailed :" + message);
        }

        @Override public void b(String message) {
            DebugLog.i(TAG, "onCameraError :" + message);
        }

        @Override public void g() {
        }

        /**
         * Falls back to "FRONT_FACING" when camera.r() is null. The pipeline scale type is
         * refreshed only when the facing differs from the stored one.
         */
        @Override public void h() {
            String facing = "FRONT_FACING";
            if (camera.r() != null) {
                facing = camera.r().g();
            }

            if (!cameraFacing.equals(facing)) {
                applyScaleType();
            }

            cameraFacing = facing;
            ThreadHelper.runOnMainThread(() -> getMvpView().afterSwitchCamera(cameraFacing));
        }

        @Override public void b() {
        }

        /**
         * The scale type is refreshed only for an actual change, and the view is always told the
         * new ratio on the main thread.
         */
        @Override public void a(@NonNull MTCamera.c_2 ratio) {
            if (aspectRatio != ratio) {
                applyScaleType();
            }

            aspectRatio = ratio;
            ThreadHelper.runOnMainThread(() -> getMvpView().onAspectRatioChange(aspectRatio));
        }

        @Override public void a(@NonNull MTCamera.c_2 oldRatio, @NonNull MTCamera.c_2 newRatio) {
        }

        @Override public void c() {
        }

        @Override public void d() {
        }

        @Override public void e() {
        }

        @Override public void f() {
        }
    }

    /**
     * Answers the camera's configuration queries from the presenter's state: flash mode, picture
     * size, margins, facing and preview size.
     */
    private class CameraParamsProvider extends MTCamera.f {
        @Override protected String a(@NonNull MTCamera.h params) {
            // A non-null flash mode from the view takes precedence; otherwise the superclass
            // default is used.
            if (getMvpView().getFlashMode() != null) {
                return getMvpView().getFlashMode();
            }

            return super.a(params);
        }

        @Override protected MTCamera.o c(@NonNull MTCamera.h params) {
            return CameraSizeUtil.chooseSizeForConfig(params);
        }

        /**
         * Margins follow the stored aspectRatio, and the view is notified each time the camera
         * asks for its config.
         */
        @Override protected MTCamera.p a(@NonNull MTCamera.p config) {
            applyRatioParams(config, aspectRatio, true);
            return config;
        }

        /**
         * The facing is chosen only the first time, with front preferred over back. If neither is
         * available, the view is told permission was denied, cameraFacing stays null and null is
         * returned. The scale type is applied in all three cases.
         */
        @Override protected String a(boolean frontAvailable, boolean backAvailable) {
            if (cameraFacing == null) {
                if (frontAvailable) {
                    cameraFacing = "FRONT_FACING";
                } else if (backAvailable) {
                    cameraFacing = "BACK_FACING";
                } else {
                    getMvpView().onCameraPermissionDeniedByUnknownSecurityPrograms();
                }
                applyScaleType();
            }

            return cameraFacing;
        }

        /**
         * The target render size is derived from the picture's width over height, for example 4000
         * / 3000 = 1.333. The rate given to cameraInput is the target height over the chosen
         * preview height, capped at 1. For example, 1280 / 1920 gives 0.667, while 2000 / 1920
         * gives 1.
         */
        @Override protected MTCamera.q a(@NonNull MTCamera.h params, @Nullable MTCamera.o size) {
            MTCamera.q sizePreview = CameraSizeUtil.chooseMatchingPreview(params, size);
            MTCamera.r render = TargetPreviewSize.forAspectRatio((float) size.a * 1.0f / ((float) size.b));
            DebugLog.i(TAG, "targetDefinedPreviewSize height " + render.b + ", width :" + render.a);
            if (cameraInput != null) {
                float rate = Math.min((float) render.b / ((float) sizePreview.b), 1.0f);
                cameraInput.a(rate);
            }

            DebugLog.i(TAG, "configPreviewSize height " + sizePreview.b + ", width :" + sizePreview.a);
            return sizePreview;
        }
    }
}
