package palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render;

/**
 * 美妆美型
 */
public interface BeautyRender
{

    /**
     * Returns the id of the texture holding the result.
     */
    int render(int textureId, int texType, int outTextId, int outTexTarget, int width, int height);

    void init();

    void release();
}
