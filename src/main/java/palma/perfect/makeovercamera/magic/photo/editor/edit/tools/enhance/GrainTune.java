/*
 * Adds a film-grain texture to a GL effect: onInit finds the grainLookupTexture uniform, creates a
 * 256x256 texture and decodes the grain asset into grainData. Before each draw, beforeDraw calls
 * applyGrain, which rebuilds the pixels buffer and uploads it only when the strength set through
 * setStrength has moved by more than 0.05. Each draw then binds the texture to unit 1 for the
 * shader.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.makeup.library.common.util.BitmapUtil;
import com.makeup.library.common.util.TextureUtils;
import com.meitu.core.processor.FilterProcessor;
import com.meitu.core.util.CryptUtil;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.opengl.effect.tune.BaseTune;

import java.nio.ByteBuffer;

/**
 * Grain Tune
 */

public class GrainTune extends BaseTune {
    private int textureId = 0;
    private int grainLocation = -1;
    private int width = 256;
    private int height = 256;

    /**
     * Requested strength from setStrength; it takes effect on the next draw, not at once.
     */
    private float strength;
    /**
     * Strength last rendered into the texture; it starts at 0, so a strength of 0.05 or less never
     * triggers a render and the texture keeps what createTexture gave it.
     */
    private float appliedStrength;

    /**
     * RGBA buffer of 256*256*4 = 262144 bytes, sized from width and height, which are declared
     * above it so they are already set.
     */
    byte[] pixels = new byte[width * height * 4];
    byte[] grainData = null;

    public GrainTune(Context context) {
        super(context);
    }

    public GrainTune(Context context, String vertexShaderSource, String fragmentShaderSource) {
        super(context, vertexShaderSource, fragmentShaderSource);
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    private float randomInRange(float floor, float ceil) {
        return (float) Math.random() * (ceil - floor) + floor;
    }

    private void applyGrain() {
        // Re-render the grain texture only when the strength changed noticeably
        if (Math.abs(strength - appliedStrength) > 0.05) {
            appliedStrength = strength;
            // Fills pixels from grainData at the new strength; the whole buffer is then uploaded
            // over the texture, with no reallocation.
            FilterProcessor.renderGrainFilter(grainData, pixels, appliedStrength);

            ByteBuffer buffer = ByteBuffer.wrap(pixels);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            buffer.clear();
        }

        // The unit is selected before binding so the texture lands on unit 1, not on whichever
        // unit was active before.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(grainLocation, 1); // NOTE: 它的 value 需要对应其 texture 的 index
    }

    @Override
    protected void beforeDraw() {
        applyGrain();

        super.beforeDraw();
    }

    @Override
    protected void onInit() {
        super.onInit();

        // Runs after super.onInit() because it reads programHandle.
        grainLocation = GLES20.glGetUniformLocation(programHandle, "grainLookupTexture");

        textureId = TextureUtils.createTexture(width, height);
        // If the asset can't be read or decoded, grainData stays null and is passed to
        // renderGrainFilter as is.
        byte[] buffer = CryptUtil.deCryptFile2BytesAssets("style/grain.jpg", true, BaseApplication.getApplication().getAssets());

        if (buffer != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            if (bitmap != null && BitmapUtil.isAvailable(bitmap)) {
                grainData = BitmapUtil.bitmap2Bytes(bitmap);
            }
        }
    }
}
