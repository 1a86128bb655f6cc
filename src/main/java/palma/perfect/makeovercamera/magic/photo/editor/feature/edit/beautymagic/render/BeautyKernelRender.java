/*
 * Makeup pass that drives a CameraController and also serves as that controller's
 * MakeupDataSource, answering with face data, face ids and the makeup parameter map. Options with
 * visibility 9 or 12 add or remove a makeup type in makeupBean, and getMakeupParams then hands
 * that map out. renderFrame runs the controller once per face and swaps between the two
 * framebuffer/texture pairs. init, restoreState, saveState and release forward to the controller's
 * lifecycle.
 */
package palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.ext.MTFaceData;

import java.util.HashMap;

import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupParam;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;
import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;
import palma.perfect.makeovercamera.magic.photo.editor.core.utils.FaceIndexHelper;

/**
 * 美妆
 */
public class BeautyKernelRender extends AbstractBeautyRender implements MakeupDataSource
{

    private static final String TAG = "BMARKernelRender";
    private CameraController    kernelProcessor;
    private MakeupBean          makeupBean;

    /**
     * The base class is given null face data, so this field holds the faces instead. faceCount is
     * set from it in the constructor, and the FaceData argument that renderFrame receives through
     * render() is always null.
     */
    private MTFaceData faceData;

    public BeautyKernelRender(Context context, AbstractBeautyRender parentRender, MTFaceData faceData, MakeupBean makeupBean, NativeBitmap nativeBitmap)
    {
        super(context, parentRender, null);
        this.makeupBean = makeupBean;
        faceCount = faceData.getFaceCounts();
        this.faceData = faceData;
        kernelProcessor = new CameraController(context);
        kernelProcessor.setDataSource(this);
        kernelProcessor.setBitmap(nativeBitmap.copy());
    }


    public void restoreState(Bundle savedInstanceState)
    {
        kernelProcessor.onCreate(new com.meitu.library.camera.a_2(context), savedInstanceState);
    }

    public void saveState(@NonNull Bundle outState)
    {
        kernelProcessor.onSaveInstanceState(new com.meitu.library.camera.a_2(context), outState);
    }

    @Override
    public void release()
    {
        kernelProcessor.release();
        // After the controller is released, blending is left enabled: colour uses source-alpha
        // blending and the source alpha is written as is, so later drawing on this GL context
        // starts from that state.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ZERO);
    }

    @Override
    public void init()
    {
        kernelProcessor.init();
    }

    @Override
    protected int renderFrame(FaceData faceData, int srcFramebuffer, int dstFramebuffer, int srcTexture, int dstTexture, int width, int height)
    {
        // The processor runs once per face, with the face picked through FaceIndexHelper first;
        // with no faces srcTexture comes back unchanged.
        for (int i = 0; i < faceCount; i++)
        {
            FaceIndexHelper.setFaceIndex(i);
            // Example with src A, dst B and two faces: face 0 writes B, and the swap gives src B,
            // dst A. Face 1 then writes A, the swap gives src A, and A is returned.
            int renderTexId = kernelProcessor.render(srcFramebuffer, dstFramebuffer, srcTexture, dstTexture, width, height);
            // 结果写入了另一纹理时交换输入输出
            if (renderTexId == dstTexture)
            {
                int temp = dstTexture;
                dstTexture = srcTexture;
                srcTexture = temp;
                temp = dstFramebuffer;
                dstFramebuffer = srcFramebuffer;
                srcFramebuffer = temp;
            }
        }
        return srcTexture;
    }

    @Override
    public boolean handleOption(BeautyMagicAdapter.BeautyMagicItem item)
    {
        // Only visibility 9 (type 200) and 12 (type 400) return true, and animated decides add or
        // remove. Anything else, including null, goes to the parent through applyOption.
        if (item == null)
        {
            return false;
        }
        switch (item.visibility)
        {
            case 9:
                if (item.animated)
                {
                    makeupBean.addMakeupByType(200);
                }
                else
                {
                    makeupBean.removeMakeupByType(200);
                }
                return true;
            case 12:
                if (item.animated)
                {
                    makeupBean.addMakeupByType(400);
                }
                else
                {
                    makeupBean.removeMakeupByType(400);
                }
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public MTFaceData getFaceData()
    {
        return faceData;
    }

    @Override
    public int getFaceId(int index)
    {
        // Returns the ID of the feature at position index, or -1 when index is negative or not
        // below the face count.
        for (int i = 0; i < faceData.getFaceCounts(); i++)
        {
            MTFaceFeature faceFeautures = (MTFaceFeature) faceData.getFaceFeautures().get(i);
            if (index == i)
            {
                return faceFeautures.ID;
            }
        }
        return -1;
    }

    @Override
    public HashMap<Integer, MakeupParam> getMakeupParams(int faceId)
    {
        // faceId is ignored: every face gets the same map from makeupBean.
        return makeupBean.getMakeupParams();
    }

    @Override
    public int getMakeupMode()
    {
        return 0;
    }
}
