/*
 * Render pass contract: render returns whichever texture ends up holding the result; init and
 * release bracket use.
 */
package palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render;

/**
 * 美妆美型
 */
public interface BeautyRender
{

    int render(int srcFramebuffer, int dstFramebuffer, int srcTexture, int dstTexture, int width, int height);

    void init();

    void release();
}
