/*
 * Skin retouching pass built on MTRtEffectRender. The constructor only creates the effect render
 * and records the bitmap's size. init then loads the beauty config, converts the face data and
 * switches to still-image frames. If prepareBuffers succeeds, uploadMasks gives the effect an RGBA
 * copy of the image, a one-byte-per-pixel plane and a skin mask made from segmentation.
 * handleOption maps item.visibility to one of the setters, and each setter edits the shared
 * AnattaParameter and flushes it. renderFrame draws src into dst with whatever parameters are
 * current.
 */
package palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.TextureUtils;
import com.meitu.core.MTRtEffectRender;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.yuvutil.YuvUtils;

import java.nio.ByteBuffer;

import palma.perfect.makeovercamera.magic.photo.editor.camera.size.FaceDataConverter;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.ImageSegmentExecutor;

/**
 * 美肤渲染
 */
public class BeautyRteffectRender extends AbstractBeautyRender
{

    private static final String TAG3         = "BMRteffectRender";
    private MTRtEffectRender rtEffectRender;
    /**
     * All three direct buffers are filled by prepareBuffers and stay null if it fails early.
     * release clears them and drops the references.
     */
    private ByteBuffer       skinMaskBuffer;
    private ByteBuffer       rgbaBuffer;
    private ByteBuffer       lumaBuffer;
    private Bitmap           segmentBitmap;
    private NativeBitmap bitmap;
    private FaceData         faceData3;

    /**
     * Size of the source bitmap, used for buffer sizes and strides. renderFrame uses its own width
     * and height arguments instead.
     */
    private int width;
    private int height;

    public BeautyRteffectRender(Context context, AbstractBeautyRender beautyAIRender, FaceData faceData, NativeBitmap bitmap)
    {
        super(context, beautyAIRender, faceData);
        this.faceData3 = faceData;
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        rtEffectRender = new MTRtEffectRender(MTRtEffectRender.MLabRtEffectType.MLabRtEffectType_MYXJ, MTRtEffectRender.MTRTDevicePlatformType.Others);

    }

    private void setupEffect()
    {
        rtEffectRender.init();
        rtEffectRender.loadBeautyConfig("bm/configuration_beauty.plist");
        if (faceData3 != null)
        {
            FaceDataConverter.convertFaceData(faceData3, rtEffectRender);
        }
        //美颜使用静图模式
        rtEffectRender.getRtEffectConfig().frameType = MTRtEffectRender.MLabRtEffectFrameType.MLabRtEffectFrameType_CaptureFrame;
        rtEffectRender.flushRtEffectConfig();
    }

    @Override
    protected int renderFrame(FaceData faceData, int srcFramebuffer, int dstFramebuffer, int srcTexture, int dstTexture, int width, int height)
    {
        // A null effect render leaves the image as it is by returning the input texture.
        if (rtEffectRender == null)
        {
            return srcTexture;
        }
        return rtEffectRender.renderToTexture(srcFramebuffer, srcTexture, dstFramebuffer, dstTexture, width, height);
    }

    @Override
    public boolean handleOption(BeautyMagicAdapter.BeautyMagicItem item)
    {
        // Null items and unknown visibility values return false, so applyOption passes the item on
        // to the parent. The seven handled values return true whatever the setter did.
        if (item == null || rtEffectRender == null)
        {
            return false;
        }
        switch (item.visibility)
        {
            case 1:
                // ratio is scaled to 0..70 before setBlurLevel: ratio 0.5 gives 35 and blurAlpha
                // 0.35. The int cast truncates, so 0.999 gives 69.
                setBlurLevel((int) (item.ratio * 100 * 0.7f));
                return true;
            case 11:
                setBrightEye(item.animated);
                return true;
            case 10:
                setWhiteTeeth(item.animated);
                return true;
            case 8:
                setShadowLight(item.ratio);
                return true;
            case 7:
                setRemovePouch(item.animated);
                return true;
            case 13:
                setSmoothSkin(item.ratio);
                return true;
            case 6:
                setFleckFlaw(item.animated);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void release()
    {
        super.release();
        // The native render is released after the base. The buffers are then cleared and set to
        // null so this object no longer holds them.
        rtEffectRender.release();
        if (skinMaskBuffer != null)
        {
            skinMaskBuffer.clear();
            skinMaskBuffer = null;
        }
        if (rgbaBuffer != null)
        {
            rgbaBuffer.clear();
            rgbaBuffer = null;
        }
        if (lumaBuffer != null)
        {
            lumaBuffer.clear();
            lumaBuffer = null;
        }
    }

    @Override
    public void init()
    {
        super.init();
        if (rtEffectRender == null)
        {
            return;
        }
        setupEffect();
        // Masks are uploaded only when every buffer was built; otherwise nothing is uploaded.
        if (prepareBuffers())
        {
            uploadMasks();
        }
    }

    public void uploadMasks()
    {
        // Needs the buffers and segmentBitmap from a successful prepareBuffers. The one-byte plane
        // uses stride width and the RGBA buffer uses stride width * 4.
        rtEffectRender.setDeviceOrientation(0);
        // 注入亮度数据(索引0)与RGBA数据(索引1)
        rtEffectRender.setImageWithByteBuffer(lumaBuffer, 0, width, height, width, 0);
        rtEffectRender.setImageWithByteBuffer(rgbaBuffer, 1, width, height, width * 4, 0);
        MTRtEffectRender.RtEffectMaskTexture maskTexture = rtEffectRender.getRtEffectMaskTexture();
        // The skin mask texture is created from the segmentation bitmap at upload time and sized
        // to the source bitmap's width and height.
        maskTexture.skinMaskTexture = TextureUtils.loadTexture(segmentBitmap, true);
        maskTexture.skinMaskTextureWidth = width;
        maskTexture.skinMaskTextureHeight = height;
        if (skinMaskBuffer != null)
        {
            rtEffectRender.setExternalData(skinMaskBuffer, maskTexture.skinMaskTextureWidth, maskTexture.skinMaskTextureHeight, MTRtEffectRender.RtEffectExternDataType.kExternDataType_SkinMask);
        }
        // 刷新mask句柄
        rtEffectRender.flushRtEffectMaskTexture();
    }

    public boolean prepareBuffers()
    {
        // Returns false when the bitmap, its image or the segmentation result is missing, or when
        // allocating the skin mask runs out of memory.
        if (bitmap == null)
        {
            return false;
        }
        Bitmap srcBitmap = bitmap.getImage();
        if (srcBitmap == null)
        {
            return false;
        }
        segmentBitmap = ImageSegmentExecutor.segment(bitmap);
        if (segmentBitmap == null)
        {
            return false;
        }
        // Four bytes per pixel, so a 1000 x 800 image needs 3,200,000 bytes. copyPixelsToBuffer
        // throws if the bitmap holds more pixel bytes than that.
        rgbaBuffer = ByteBuffer.allocateDirect(width * height * 4);
        srcBitmap.copyPixelsToBuffer(rgbaBuffer);
        // One byte per pixel, which is 800,000 bytes for 1000 x 800. After YuvUtils.b runs on it,
        // its contents are copied into a direct buffer that is later passed as image index 0.
        byte[] destLumaData = new byte[width * height];
        YuvUtils.b(rgbaBuffer, width * 4, destLumaData, width, height);
        lumaBuffer = ByteBuffer.allocateDirect(destLumaData.length);
        lumaBuffer.clear();
        lumaBuffer.put(destLumaData, 0, destLumaData.length);
        // The segmentation bitmap is read into its own RGBA-sized buffer. That buffer is only
        // needed to build skinMaskBuffer and is cleared afterwards.
        ByteBuffer maskBuffer = ByteBuffer.allocateDirect(width * height * 4);
        segmentBitmap.copyPixelsToBuffer(maskBuffer);
        if (maskBuffer == null)
        {
            return false;
        }
        try
        {
            skinMaskBuffer = ByteBuffer.allocateDirect(width * height);
            YuvUtils.a(maskBuffer, width * 4, skinMaskBuffer, width, height);
            maskBuffer.clear();
        } catch (OutOfMemoryError e)
        {
            System.gc();
            return false;
        }

        return true;
    }

    public void setShadowLight(@FloatRange(from = 0, to = 1) float ratio)
    {
        DebugLog.d(TAG3, "changeShadowLight :" + ratio);
        MTRtEffectRender.AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        // Scaled by 1.5, so ratio 0.4 gives alpha 0.6; ratio 0 turns the switch off.
        anattaParameter.shadowLightAlpha = 1.5f * ratio;
        anattaParameter.shadowLightSwitch = anattaParameter.shadowLightAlpha != 0.0f;
        rtEffectRender.flushAnattaParameter();
    }

    /**
     * 牙齿美白
     */
    public void setWhiteTeeth(boolean checked)
    {
        DebugLog.d(TAG3, "switchWhiteTeeth :" + checked);
        MTRtEffectRender.AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        anattaParameter.whiteTeethAlpha = checked ? 0.8f : 0f;
        anattaParameter.whiteTeethSwitch = checked;
        rtEffectRender.flushAnattaParameter();
    }

    /**
     * 修复瑕疵
     */
    public void setFleckFlaw(boolean checked)
    {
        DebugLog.d(TAG3, "fleckFlawSwitch :" + checked);
        rtEffectRender.getAnattaParameter().fleckFlawSwitch = checked;
        rtEffectRender.flushAnattaParameter();
    }

    /**
     * 调整磨皮强度
     */
    public void setSmoothSkin(@FloatRange(from = 0, to = 1) float ratio)
    {
        DebugLog.d(TAG3, "smoothSkin :" + ratio);
        MTRtEffectRender.AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        anattaParameter.faceColorAlpha = 0.6f * ratio;
        // The switch stays on even at ratio 0, where alpha is 0; ratio 0.5 gives alpha 0.3.
        anattaParameter.faceColorSwitch = true;
        rtEffectRender.flushAnattaParameter();
    }

    /**
     * 柔焦
     */
    public void setBlurLevel(@IntRange(from = 0, to = 100) int ratio)
    {
        DebugLog.d(TAG3, "smoothSkin :" + ratio);
        MTRtEffectRender.AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        // Only positive values enable blur: 35 maps to alpha 0.35, and 0 or a negative value turns
        // it off.
        anattaParameter.blurAlpha = ratio > 0 ? (ratio / 100f) : 0f;
        anattaParameter.blurSwitch = ratio > 0;
        rtEffectRender.flushAnattaParameter();
    }

    /**
     * 亮眼
     */
    public void setBrightEye(boolean checked)
    {
        DebugLog.d(TAG3, "brightEye :" + checked);
        MTRtEffectRender.AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        anattaParameter.brightEyeAlpha = checked ? 0.5f : 0f;
        anattaParameter.brightEyeSwitch = checked;
        rtEffectRender.flushAnattaParameter();
    }

    /**
     * 祛眼袋
     */
    public void setRemovePouch(boolean checked)
    {
        DebugLog.d(TAG3, "switchRemovePouch :" + checked);
        MTRtEffectRender.AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        anattaParameter.removePouchAlpha = checked ? 1.5f : 0f;
        anattaParameter.removePouchSwitch = checked;
        rtEffectRender.flushAnattaParameter();
    }

}
