// Stand-in for the maker's native imaging SDK: real-time beauty renderer, keeps its settings and copies the source texture to the target unchanged.
package com.meitu.core;

import android.opengl.GLES20;

import com.meitu.library.c.a.c_2;
import com.meitu.library.c.a.g;

import java.nio.ByteBuffer;

public class MTRtEffectRender {

    public enum MLabRtEffectType { MLabRtEffectType_MYXJ }

    public enum MTRTDevicePlatformType { OPPO_A57, OPPO_A59s, OPPO_R9sPlus, OPPO_a37, VIVO_x20a, Others }

    public enum DeviceGrade { DeviceGrade_Low, DeviceGrade_Middle, DeviceGrade_Hight }

    public enum MTFilterScaleType { Filter_Scale_1_1, Filter_Scale_4_3, Filter_Scale_FullScreen }

    public enum MLabRtEffectFrameType { MLabRtEffectFrameType_PreviewFrame, MLabRtEffectFrameType_CaptureFrame }

    public enum RtEffectExternDataType { kExternDataType_SkinMask }

    public static class AnattaParameter {
        public boolean blurSwitch;
        public boolean brightEyeSwitch;
        public boolean faceColorSwitch;
        public boolean removePouchSwitch;
        public boolean shadowLightSwitch;
        public boolean whiteTeethSwitch;
        public boolean fleckFlawSwitch;
        public float blurAlpha;
        public float brightEyeAlpha;
        public float faceColorAlpha;
        public float removePouchAlpha;
        public float shadowLightAlpha;
        public float whiteTeethAlpha;
    }

    public static class RtEffectConfig {
        public boolean isFrontCamera;
        public MTFilterScaleType previewRatioType = MTFilterScaleType.Filter_Scale_FullScreen;
        public MLabRtEffectFrameType frameType = MLabRtEffectFrameType.MLabRtEffectFrameType_PreviewFrame;
    }

    public static class RtEffectMaskTexture {
        public int skinMaskTexture;
        public int skinMaskTextureWidth;
        public int skinMaskTextureHeight;
    }

    private final AnattaParameter mAnattaParameter = new AnattaParameter();
    private final RtEffectConfig mConfig = new RtEffectConfig();
    private final RtEffectMaskTexture mMaskTexture = new RtEffectMaskTexture();
    private DeviceGrade mDeviceGrade = DeviceGrade.DeviceGrade_Middle;
    private MTRtEffectFaceData mFaceData;
    private int mOrientation;

    public MTRtEffectRender(MLabRtEffectType type, MTRTDevicePlatformType platform) {
    }

    public void init() {
    }

    public void release() {
    }

    public boolean loadBeautyConfig(String path) {
        return true;
    }

    public void setDeviceGrade(DeviceGrade grade) {
        mDeviceGrade = grade;
    }

    public void setDeviceOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setFaceData(MTRtEffectFaceData faceData) {
        mFaceData = faceData;
    }

    public void setNevusMaskTexture(int texture, int width, int height) {
    }

    public AnattaParameter getAnattaParameter() {
        return mAnattaParameter;
    }

    public void flushAnattaParameter() {
    }

    public RtEffectConfig getRtEffectConfig() {
        return mConfig;
    }

    public void flushRtEffectConfig() {
    }

    public RtEffectMaskTexture getRtEffectMaskTexture() {
        return mMaskTexture;
    }

    public void flushRtEffectMaskTexture() {
    }

    public void setImageWithByteBuffer(ByteBuffer buffer, int format, int width, int height, int stride, int orientation) {
    }

    public void setExternalData(ByteBuffer buffer, int width, int height, RtEffectExternDataType type) {
    }

    public int renderToTexture(int srcFbo, int srcTexture, int dstFbo, int dstTexture, int width, int height) {
        new g(1).a(c_2.d, c_2.e, new int[]{srcTexture}, GLES20.GL_TEXTURE_2D, dstFbo, c_2.i, c_2.r);
        return dstTexture;
    }
}
