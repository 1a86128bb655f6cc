/*
 * Wraps a native real-time beauty renderer for the camera pipeline. The constructor builds the
 * renderer right away, picking a platform type from the device model and a device grade from the
 * stored picture-quality setting. GL setup in onInitGLResource then loads the beauty config,
 * reapplies the user's saved beauty settings and pushes the camera config. Each public setter
 * edits the renderer's shared AnattaParameter and flushes it. Preview frames come in through the
 * inner delegate to renderFrame, while renderOutputPicture does its own init, render and release
 * for a captured photo.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.render;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.makeup.library.common.util.DebugLog;
import com.meitu.core.MTRtEffectFaceData;
import com.meitu.core.MTRtEffectRender;
import com.meitu.core.types.FaceData;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;

import palma.perfect.makeovercamera.magic.photo.editor.beautymagic.BeautyMagicTools;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraBeautyPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.common.FaceDataConverter;
import palma.perfect.makeovercamera.magic.photo.editor.common.filter.BeautyConstants;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;

/**
 * 美颜效果渲染器.
 */
public class BeautyRendererProxy extends BaseCameraRenderer {
    private static final String TAG = "MTRTEffectRendererProxy";
    private CameraStateProvider stateProvider;
    private Context context;
    /**
     * Assigned once in the constructor through createRenderer, so the setters dereference it
     * without a null check.
     */
    private volatile MTRtEffectRender renderer;
    // 初始化标志
    private boolean initialized = false;
    // 待初始化标志
    private volatile boolean glInitPending;
    /**
     * Reused as the copy target for every face update and for output-picture rendering.
     */
    private MTRtEffectFaceData faceEffectData = new MTRtEffectFaceData();
    private FaceData faceData = new FaceData();
    private BeautyRenderDelegate renderDelegate = new BeautyRenderDelegate();

    public BeautyRendererProxy(Context context) {
        this(context, null);
    }

    public BeautyRendererProxy(Context context, CameraStateProvider cameraStateProvider) {
        this(context, null, cameraStateProvider);
    }

    /**
     * The renderer is created here, before any GL context exists, so setters can run early; the
     * GL-side init waits for onInitGLResource.
     */
    public BeautyRendererProxy(Context context, e_2 cameraInput, CameraStateProvider cameraStateProvider) {
        super(context, cameraInput, null, true);
        this.stateProvider = cameraStateProvider;
        this.context = context;
        setRenderEnabled(true);
        createRenderer();
    }

    /**
     * Gives the same relative asset path whenever a renderer exists; the null case is passed
     * unchanged to loadBeautyConfig.
     */
    private String getBeautyConfigPath() {
        if (renderer == null) {
            return null;
        }
        return "bm/configuration_beauty.plist";
    }

    /**
     * The flag is set first because loadBeautyConfig and applyStoredParams return early while it
     * is false; config must load before stored params and camera config are applied on top.
     */
    private void initRenderer() {
        synchronized (this) {
            initialized = true;
        }
        if (renderer != null) {
            renderer.init();
            loadBeautyConfig();
            applyStoredParams();
            if (stateProvider != null) {
                setCameraConfig(stateProvider.isFrontCamera(), stateProvider.getPreviewRatioType());
            }
        }
    }

    private void createRenderer() {
        // Anything but an exact match on the listed model strings, including an empty model, keeps
        // the generic Others type.
        MTRtEffectRender.MTRTDevicePlatformType mtRtDevicePlatformtType = MTRtEffectRender.MTRTDevicePlatformType.Others;
        if (!TextUtils.isEmpty(Build.MODEL)) {
            switch (Build.MODEL) {
                case "OPPO A37m":
                    mtRtDevicePlatformtType = MTRtEffectRender.MTRTDevicePlatformType.OPPO_a37;
                    break;
                case "OPPO R9s Plus":
                    mtRtDevicePlatformtType = MTRtEffectRender.MTRTDevicePlatformType.OPPO_R9sPlus;
                    break;
                case "OPPO A59s":
                    mtRtDevicePlatformtType = MTRtEffectRender.MTRTDevicePlatformType.OPPO_A59s;
                    break;
                case "OPPO A57":
                    mtRtDevicePlatformtType = MTRtEffectRender.MTRTDevicePlatformType.OPPO_A57;
                    break;
                case "vivo X20A":
                    mtRtDevicePlatformtType = MTRtEffectRender.MTRTDevicePlatformType.VIVO_x20a;
                    break;
                default:
                    break;
            }
        }
        // Grade mapping: 0 gives Low, 1 gives Middle, and any other value, such as 2 or -1, stays
        // High.
        int level = ImageConfig.getPictureQualityGrade(context);

        MTRtEffectRender.DeviceGrade grade = MTRtEffectRender.DeviceGrade.DeviceGrade_Hight;
        if (level == 0) {
            grade = MTRtEffectRender.DeviceGrade.DeviceGrade_Low;
        } else if (level == 1) {
            grade = MTRtEffectRender.DeviceGrade.DeviceGrade_Middle;
        }

        renderer = new MTRtEffectRender(MTRtEffectRender.MLabRtEffectType.MLabRtEffectType_MYXJ, mtRtDevicePlatformtType);
        renderer.flushAnattaParameter();
        renderer.setDeviceGrade(grade);
    }

    /**
     * Uses the same lock that guards writes to initialized, so it cannot interleave with
     * releaseRenderer.
     */
    private synchronized void loadBeautyConfig() {
        if (!initialized) {
            return;
        }

        String beautyPath = getBeautyConfigPath();
        boolean result = renderer.loadBeautyConfig(beautyPath);
        DebugLog.log(TAG, "beautyPath = " + beautyPath + ", result :" + result);
    }

    /**
     * Clears the flag and releases under one lock; the field is not nulled, so later calls still
     * reach this renderer until onInitGLResource runs again.
     */
    private void releaseRenderer() {
        synchronized (this) {
            initialized = false;
            if (renderer != null) {
                renderer.setNevusMaskTexture(0, 0, 0);
                renderer.release();
            }
        }
    }

    /**
     * Both fields are written into the renderer's config object and take effect only on the flush.
     */
    public void setCameraConfig(boolean isFrontCamera, MTRtEffectRender.MTFilterScaleType mtFilterScaleType) {
        renderer.getRtEffectConfig().isFrontCamera = isFrontCamera;
        renderer.getRtEffectConfig().previewRatioType = mtFilterScaleType;
        renderer.flushRtEffectConfig();
    }

    /**
     * 设置亮眼开关.
     */
    public void setBrightEyeEnabled(boolean enabled) {
        DebugLog.d(TAG, "brightEye :" + enabled);
        MTRtEffectRender.AnattaParameter anattaParameter = renderer.getAnattaParameter();
        // The strength is fixed at 0.5 when on and 0 when off; callers cannot choose it.
        anattaParameter.brightEyeAlpha = enabled ? 0.5f : 0.0f;
        anattaParameter.brightEyeSwitch = enabled;
        renderer.flushAnattaParameter();
    }

    /**
     * 除眼袋的开关.
     */
    public void setRemovePouchEnabled(boolean enabled) {
        DebugLog.d(TAG, "switchRemovePouch :" + enabled);
        MTRtEffectRender.AnattaParameter anattaParameter = renderer.getAnattaParameter();
        // Full strength 1.0 when on, 0 when off.
        anattaParameter.removePouchAlpha = enabled ? 1.0f : 0.0f;
        anattaParameter.removePouchSwitch = enabled;
        renderer.flushAnattaParameter();
    }

    /**
     * 牙齿美白的开关.
     */
    public void setWhiteTeethEnabled(boolean enabled) {
        DebugLog.d(TAG, "switchWhiteTeeth :" + enabled);
        MTRtEffectRender.AnattaParameter anattaParameter = renderer.getAnattaParameter();
        // Strength 0.8 when on, 0 when off.
        anattaParameter.whiteTeethAlpha = enabled ? 0.8f : 0.0f;
        anattaParameter.whiteTeethSwitch = enabled;
        renderer.flushAnattaParameter();
    }

    @Override
    public b_3 getRenderDelegate() {
        return renderDelegate;
    }

    @Override
    public void onReleaseGLResource() {
        DebugLog.d(TAG, "onReleaseGLResource.");
        releaseRenderer();
    }

    @Override
    public void onInitGLResource() {
        DebugLog.d(TAG, "onInitGLResource.");
        initRenderer();
    }

    /**
     * Checks only the five switches, not the strengths; blur and face-colour switches follow the
     * nonzero checks in setSmoothLevel and setFaceColorAlpha.
     */
    public boolean isAnyBeautyEnabled() {
        MTRtEffectRender.AnattaParameter anattaParameter = renderer.getAnattaParameter();
        return anattaParameter.faceColorSwitch || anattaParameter.blurSwitch
                || anattaParameter.brightEyeSwitch || anattaParameter.removePouchSwitch
                || anattaParameter.whiteTeethSwitch;
    }

    /**
     * One BeautyItem is reused: each step sets visibility to an item id, refreshes it from saved
     * state, then reads value as a table index or animated as an on/off flag. Any throw stops the
     * remaining steps and is only logged.
     */
    public void applyStoredParams() {
        if (!initialized) {
            return;
        }

        try {
            // 美颜
            CameraBeautyPresenter.BeautyItem item = new CameraBeautyPresenter.BeautyItem();
            item.visibility = 1;
            BeautyMagicTools.refreshItemState(context, item);
            // Only the upper bound is checked; for example, a value of 3 against a three-entry
            // table skips the smoothing step.
            if (item.value < BeautyConstants.BEAUTY_LEVELS.length) {
                setSmoothLevel(BeautyConstants.BEAUTY_LEVELS[item.value]);
            }

            // 成分
            item.visibility = 13;
            BeautyMagicTools.refreshItemState(context, item);
            if (item.value < BeautyConstants.MELANIN_LEVELS.length) {
                setFaceColorAlpha(BeautyConstants.MELANIN_LEVELS[item.value]);
            }

            // 亮眼
            item.visibility = 11;
            BeautyMagicTools.refreshItemState(context, item);
            // The item's animated flag is used as the saved on/off state.
            setBrightEyeEnabled(item.animated);

            // 除眼袋
            item.visibility = 7;
            BeautyMagicTools.refreshItemState(context, item);
            setRemovePouchEnabled(item.animated);

            // 美牙
            item.visibility = 10;
            BeautyMagicTools.refreshItemState(context, item);
            setWhiteTeethEnabled(item.animated);
        } catch (Throwable e) {
            DebugLog.logThrowable(TAG, e);
        }
    }

    public interface CameraStateProvider {
        boolean isFrontCamera();

        MTRtEffectRender.MTFilterScaleType getPreviewRatioType();
    }

    /**
     * 肤色调节.
     *
     * @param intensity 为 0 时关闭
     */
    public void setFaceColorAlpha(float intensity) {
        DebugLog.d(TAG, "changeSkinMode :" + intensity);
        MTRtEffectRender.AnattaParameter anattaParameter = renderer.getAnattaParameter();
        anattaParameter.faceColorAlpha = intensity;
        // Any nonzero intensity, negative included, turns the switch on.
        anattaParameter.faceColorSwitch = intensity != 0;
        renderer.flushAnattaParameter();
    }


    /**
     * 磨皮.
     *
     * @param smoothLevel 0 ~ 100
     */
    public void setSmoothLevel(@IntRange(from = 0L, to = 100L) int smoothLevel) {
        DebugLog.d(TAG, "smoothSkin :" + smoothLevel);
        MTRtEffectRender.AnattaParameter anattaParameter = renderer.getAnattaParameter();
        // Example: 60 becomes 0.6 with the switch on; 0 or a negative level gives 0 with the
        // switch off, and values above 100 are not clamped.
        anattaParameter.blurAlpha = smoothLevel > 0 ? smoothLevel / 100f : 0;
        anattaParameter.blurSwitch = smoothLevel > 0;
        renderer.flushAnattaParameter();
    }

    @Override
    public void updateFaceData(MTFaceData data) {
        super.updateFaceData(data);
        // The base class gets every update, null included; conversion and copying happen only when
        // both renderer and data are present.
        if (renderer != null && data != null) {

            faceData = FaceDataConverter.toFaceData(data);
            palma.perfect.makeovercamera.magic.photo.editor.camera.size.FaceDataConverter.copyFaceData(faceData, faceEffectData, renderer);
        }
    }

    /**
     * The pending-init check comes before the null check, so a reinit requested by
     * renderOutputPicture runs on the first preview frame. Argument order differs from
     * renderToTexture, which takes source fbo, source texture, destination fbo, destination
     * texture.
     */
    public synchronized int renderFrame(int srcFbo, int dstFbo, int srcTexture,
                                        int dstTexture, int width, int height) {
        if (glInitPending) {
            onInitGLResource();
            glInitPending = false;
        }
        if (renderer == null) {
            return srcTexture;
        }
        return renderer.renderToTexture(srcFbo, srcTexture, dstFbo, dstTexture, width, height);
    }

    //一次渲染出图
    public int renderOutputPicture(FaceData faceData, int srcFbo, int srcTexture, int dstFbo, int dstTexture, int width, int height) {
        // Returns the input texture untouched when there is no renderer.
        if (renderer == null) {
            return srcTexture;
        }
        // Full init per photo, so saved settings and camera config are reapplied before rendering;
        // uses the face data passed in, not the field.
        onInitGLResource();
        long time = System.currentTimeMillis();
        palma.perfect.makeovercamera.magic.photo.editor.camera.size.FaceDataConverter.copyFaceData(faceData, faceEffectData, renderer);
        int fbo = renderer.renderToTexture(srcFbo, srcTexture, dstFbo, dstTexture, width, height);
        onReleaseGLResource();
        // After the release above, this makes the preview path reinitialise on its next frame.
        glInitPending = true;

        time = (System.currentTimeMillis() - time);
        DebugLog.d(TAG, "outPicRender result fbo: " + fbo + " cost time :" + time);
        return fbo;
    }

    /**
     * 自定义美颜 源.
     */
    public final class BeautyRenderDelegate implements b_3 {

        /**
         * Follows the base class's render-enabled flag, which the constructor sets to true.
         */
        @Override
        public boolean isEnabled() {
            return isRenderEnabled();
        }


        @Override
        public String a() {
            return TAG;
        }

        @Override
        public int a(int srcFbo, int dstFbo, int srcTexture,
                     int dstTexture, int width, int height) {

            // Delegates so preview frames share renderFrame's lock and pending-init handling.
            return BeautyRendererProxy.this.renderFrame(srcFbo, dstFbo, srcTexture, dstTexture, width, height);
        }

        @Override
        public String b() {
            return "MTBeautyRenderer";
        }

        @Override
        public String toString() {
            return "MTBeautyRenderer";
        }
    }
}
