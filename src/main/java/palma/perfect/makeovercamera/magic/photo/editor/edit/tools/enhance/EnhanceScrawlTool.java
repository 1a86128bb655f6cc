package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.widget.UpShowView;

/**
 * GL tool of the enhance screen: the adjustments apply to the whole photo, and the brush (T) or
 * the eraser (V) paints where they show once scrawling is on (J; F turns it off). The colour
 * adjustments (brightness, contrast, saturation, temperature, fade) are a colour matrix; sharpen,
 * highlight, shadow, grain (GrainTune) and prism are passes of the maker's GL SDK, which passes the image
 * through here.
 */
public class EnhanceScrawlTool extends c_2<AbsBaseScrawlGroup> {

    public interface EnhanceToolListener {
        boolean hasEffect();
    }

    private final EnhanceToolListener mListener;
    private final NativeBitmap mSource;
    private final GrainTune mGrainTune;
    private float mBrightness;
    private float mContrast;
    private float mSaturation;
    private float mTemperature;
    private float mFade;

    public EnhanceScrawlTool(Context context, UpShowView upShowView, MTGLSurfaceView surfaceView, a_2 config,
                             EnhanceToolListener listener) {
        super(context, surfaceView, upShowView, config);
        mListener = listener;
        mSource = surfaceView.getImage();
        mGrainTune = new GrainTune(context);
    }

    @Override
    protected AbsBaseScrawlGroup v() {
        return new AbsBaseScrawlGroup(c, 2);
    }

    public void setShadowHighlightMask(Bitmap mask) {
    }

    public void setGrain(float grain, int width, int height) {
        mGrainTune.setStrength(grain);
    }

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    public void setSharpen(float sharpen) {
    }

    public void setHighlight(float highlight) {
    }

    public void setShadow(float shadow) {
    }

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }

    public void setFade(float fade) {
        mFade = fade;
    }

    public void setPrism(float prism) {
    }

    /** Brush: paints the adjustments in. */
    public void T() {
        i = AbsBaseScrawlGroup.ScrawlMode.SCRAWL;
    }

    /** Eraser: paints the photo back. */
    public void V() {
        i = AbsBaseScrawlGroup.ScrawlMode.SCRAWL_SEVERE;
    }

    public AbsBaseScrawlGroup.ScrawlMode K() {
        return i;
    }

    /** Touches paint. */
    public void J() {
        enterScrawlMode();
    }

    /** Touches move and zoom the photo again. */
    public void F() {
        a.setGestureListener(null);
    }

    /** The adjustments cover the whole photo, so any slider off zero is something to apply. */
    @Override
    public boolean isProcessed() {
        return mListener.hasEffect();
    }

    /** Renders the adjusted photo. */
    public void w() {
        if (mSource == null || mSource.isRecycled()) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        ColorMatrix step = new ColorMatrix();
        step.setSaturation(1f + mSaturation);
        matrix.postConcat(step);
        float scale = 1f + mContrast;
        float shift = 128f * (1f - scale) + 255f * mBrightness * 0.5f;
        step.set(new float[]{
                scale, 0, 0, 0, shift + 30f * mTemperature,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift - 30f * mTemperature,
                0, 0, 0, 1, 0});
        matrix.postConcat(step);
        float fade = 1f - 0.3f * mFade;
        step.set(new float[]{
                fade, 0, 0, 0, 255f * (1f - fade) * 0.5f,
                0, fade, 0, 0, 255f * (1f - fade) * 0.5f,
                0, 0, fade, 0, 255f * (1f - fade) * 0.5f,
                0, 0, 0, 1, 0});
        matrix.postConcat(step);
        Bitmap source = mSource.getImage();
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        setProcessedBitmap(NativeBitmap.createBitmap(out), mListener.hasEffect());
        requestRender();
    }
}
