/*
 * Face reshaping pass built on MTuneProcessor. The constructor gives the processor the face data
 * and builds two parameter arrays with one entry per face. handleOption fills faceParams from
 * option values for every face at once, while nothing here changes originalParams. renderFrame
 * draws each face from src to dst with faceParams, then from dst back to src with originalParams,
 * so the result is returned in srcTexture. init starts the processor and then fires the callback.
 */
package palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render;

import android.content.Context;

import com.meitu.core.openglEffect.MTTuneEffectParam;
import com.meitu.core.processor.MTuneProcessor;
import com.meitu.core.types.FaceData;

import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;

/**
 * 美型渲染
 */
public class BeautySculptRender extends AbstractBeautyRender
{

    private static final String TAG4 = "BMSculptRender";
    private MTuneProcessor tuneProcessor;
    /**
     * Indexed by face, with faceID equal to the index. Both arrays are empty when faceCount is 0.
     */
    private MTTuneEffectParam[] faceParams;
    private MTTuneEffectParam[]        originalParams;

    /**
     * faceData is null when no face was found; both parameter arrays get one entry per face, with
     * faceID equal to the index.
     */
    public BeautySculptRender(Context context, AbstractBeautyRender parentRender, FaceData faceData, Callback callback)
    {
        super(context, parentRender, faceData, callback);
        tuneProcessor = new MTuneProcessor();
        faceParams = new MTTuneEffectParam[faceCount];
        if (faceData != null)
        {
            // Detection size comes from the face data itself, not from the render size.
            tuneProcessor.setFaceData(faceData, faceData.getDetectWidth(), faceData.getDetectHeight());
        }

        for (int i = 0; i < faceCount; i++)
        {
            faceParams[i] = new MTTuneEffectParam();
            faceParams[i].faceID = i;
        }

        originalParams = new MTTuneEffectParam[faceCount];
        for (int i = 0; i < faceCount; i++)
        {
            originalParams[i] = new MTTuneEffectParam();
            originalParams[i].faceID = i;
        }
    }

    @Override
    protected int renderFrame(FaceData faceData, int srcFramebuffer, int dstFramebuffer, int srcTexture, int dstTexture, int width, int height)
    {
        // With no faces the loop never runs and srcTexture is returned untouched.
        for (int i = 0; i < faceParams.length; i++)
        {
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeLift.ordinal(), faceParams[i].eyeParam);   // 眼睛大小
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_NoseLift.ordinal(), faceParams[i].noseParam);   // 鼻子大小
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_MouthLift.ordinal(), faceParams[i].mouthParam);   // 嘴唇大小
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_FaceLift.ordinal(), faceParams[i].faceParam);   // 脸型
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeBrowLift.ordinal(), faceParams[i].eyeBrowParam);   // 眉毛大小
            // Processor parameters are shared state: the previous face's values are still in
            // place, so all five values are set again before each draw.
            tuneProcessor.drawToTexture(faceParams[i].faceID, srcTexture, width, height, dstTexture);

            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeLift.ordinal(), originalParams[i].eyeParam);   // 眼睛大小
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_NoseLift.ordinal(), originalParams[i].noseParam);   // 鼻子大小
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_MouthLift.ordinal(), originalParams[i].mouthParam);   // 嘴唇大小
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_FaceLift.ordinal(), originalParams[i].faceParam);   // 脸型
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeBrowLift.ordinal(), originalParams[i].eyeBrowParam);   // 眉毛大小
            // The second draw copies dst back into src using the unchanged original parameters, so
            // the next face and the caller read from srcTexture.
            tuneProcessor.drawToTexture(originalParams[i].faceID, dstTexture, width, height, srcTexture);
        }
        return srcTexture;
    }

    @Override
    public boolean handleOption(BeautyMagicAdapter.BeautyMagicItem item)
    {
        if (item == null)
        {
            return false;
        }
        // Values are written to all faces alike, but the signs differ: cases 2, 3 and 4 store the
        // negated ratio, while 5 and 14 store it as is. So ratio 0.3 gives -0.3 for case 2 and 0.3
        // for case 5.
        switch (item.visibility)
        {
            case 2:
                for (int i = 0; i < faceCount; i++)
                {
                    // Cases 2 and 15 both write faceParam[0], so whichever was applied last wins.
                    faceParams[i].faceParam[0] = -item.ratio;
                }
                return true;
            case 3:
                for (int i = 0; i < faceCount; i++)
                {
                    faceParams[i].faceParam[4] = -item.ratio;
                }
                return true;
            case 4:
                for (int i = 0; i < faceCount; i++)
                {
                    faceParams[i].noseParam[0] = -item.ratio;
                }
                return true;
            case 5:
                for (int i = 0; i < faceCount; i++)
                {
                    faceParams[i].mouthParam[0] = item.ratio;
                }
                return true;
            case 14:
                for (int i = 0; i < faceCount; i++)
                {
                    // Turning the option off resets the eye value to 0 rather than restoring the
                    // previous ratio.
                    if (item.animated)
                    {
                        faceParams[i].eyeParam[0] = item.ratio;
                    }
                    else
                    {
                        faceParams[i].eyeParam[0] = 0;
                    }
                }
                return true;
            case 15:
                if (item.animated)
                {
                    for (int i = 0; i < faceCount; i++)
                    {
                        faceParams[i].faceParam[0] = -item.ratio;
                    }
                }
                else
                {
                    for (int i = 0; i < faceCount; i++)
                    {
                        faceParams[i].faceParam[0] = 0;
                    }
                }
                return true;
            default:
                break;
        }
        // Unknown visibility values return false, so applyOption hands the item to the parent.
        return false;
    }

    @Override
    public void release()
    {
        tuneProcessor.release();
    }

    @Override
    public void init()
    {
        tuneProcessor.init();
        // The callback fires right after the processor's init returns, on the same thread.
        runCallback();
    }
}
