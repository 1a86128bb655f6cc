/*
 * Base for the beauty render passes: it keeps the face data, a parent render and an optional
 * completion callback. render() forwards the stored face data to the subclass's renderFrame.
 * applyOption offers an option to this render first, then passes it up the parent chain until some
 * handleOption accepts it. init and release do nothing here; subclasses override them.
 */
package palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render;

import android.content.Context;

import com.meitu.core.types.FaceData;

import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;

public abstract class AbstractBeautyRender implements BeautyRender
{
    private static final String TAG = "AbstractBMRender";
    /**
     * 人脸数据
     */
    private FaceData  faceData;

    /**
     * 父效果
     */
    private AbstractBeautyRender parentRender;
    /**
     * 回调
     */
    private Callback callback;

    /**
     * Face count taken from faceData at construction. It stays 0 when faceData is null, and
     * subclasses may set it themselves.
     */
    protected int faceCount;
    /**
     * 上下文
     */
    protected Context context;

    AbstractBeautyRender(Context context, AbstractBeautyRender parentRender, FaceData faceData)
    {
        this(context, parentRender, faceData, null);
    }

    AbstractBeautyRender(Context context, AbstractBeautyRender parentRender, FaceData faceData, Callback callback)
    {
        this.context = context;
        this.parentRender = parentRender;
        this.faceData = faceData;
        this.callback = callback;
        if (faceData != null)
        {
            faceCount = faceData.getFaceCount();
        }
    }

    @Override
    public int render(int srcFramebuffer, int dstFramebuffer, int srcTexture, int dstTexture, int width, int height)
    {
        return renderFrame(faceData, srcFramebuffer, dstFramebuffer, srcTexture, dstTexture, width, height);
    }

    protected abstract int renderFrame(FaceData faceData, int srcFramebuffer, int dstFramebuffer, int srcTexture, int dstTexture, int width, int height);

    public abstract boolean handleOption(BeautyMagicAdapter.BeautyMagicItem item);

    @Override
    public void init()
    {

    }

    @Override
    public void release()
    {

    }

    protected void runCallback()
    {
        if (callback != null)
        {
            callback.onComplete();
        }
    }

    /**
     * If handleOption returns false, the item climbs to the parent recursively; with no parent
     * left it is dropped without notice.
     */
    public void applyOption(BeautyMagicAdapter.BeautyMagicItem item)
    {
        if (!handleOption(item))
        {
            if (parentRender != null)
            {
                parentRender.applyOption(item);
            }
        }
    }

    public interface Callback
    {
        void onComplete();
    }
}
