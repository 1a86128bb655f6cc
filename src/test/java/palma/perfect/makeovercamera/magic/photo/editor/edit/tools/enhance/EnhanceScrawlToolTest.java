/*
 * Runs EnhanceScrawlTool on an 8 x 8 photo of one colour, with native graphics so that pixel reads
 * give real values. Each test sets one slider, calls w(), and reads the centre pixel of
 * getResultBitmap. The lambda given to the tool reports mHasEffect. The tests set it to true
 * before applying, except the all-zero case, which leaves it false.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.widget.UpShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The enhance sliders' colour rules: brightness lifts every channel, contrast pushes them apart,
 * saturation 0 leaves grey, and with every slider at zero there is nothing to apply.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnhanceScrawlToolTest {

    /**
     * Green sits above the middle of the range and blue below it, so contrast should move them in
     * opposite directions. Red is used only for the brightness check.
     */
    private static final int PHOTO = Color.rgb(100, 140, 60);

    private MTGLSurfaceView mSurfaceView;
    private boolean mHasEffect;
    private EnhanceScrawlTool mTool;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        mSurfaceView = new MTGLSurfaceView(context);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        mSurfaceView.setImage(NativeBitmap.createBitmap(photo));
        // A new tool for each test. The last argument reads mHasEffect each time the tool asks, so
        // a test may set the field after construction.
        mTool = new EnhanceScrawlTool(context, new UpShowView(context), mSurfaceView, new a_2(), () -> mHasEffect);
    }

    private int result() {
        // The photo is one colour, so the pixel at (4, 4) stands for the whole 8 x 8 result.
        return mTool.getResultBitmap().getImage().getPixel(4, 4);
    }

    @Test
    public void brightnessLiftsEveryChannel() {
        mHasEffect = true;
        mTool.setBrightness(0.4f);
        mTool.w();
        int pixel = result();
        assertTrue(Color.red(pixel) > 100);
        assertTrue(Color.green(pixel) > 140);
        assertTrue(Color.blue(pixel) > 60);
        assertTrue(mTool.isProcessed());
    }

    @Test
    public void contrastPushesChannelsAwayFromTheMiddle() {
        mHasEffect = true;
        mTool.setContrast(0.5f);
        mTool.w();
        int pixel = result();
        assertTrue(Color.green(pixel) > 140);
        assertTrue(Color.blue(pixel) < 60);
    }

    @Test
    public void noSaturationLeavesGrey() {
        mHasEffect = true;
        mTool.setSaturation(-1f);
        mTool.w();
        int pixel = result();
        // A tolerance of 2 allows rounding when the channels are merged into grey.
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        assertEquals(Color.green(pixel), Color.blue(pixel), 2);
    }

    @Test
    public void slidersAtZeroLeaveNothingToApply() {
        mTool.w();
        assertFalse(mTool.isProcessed());
        // OR-ing with 0xff000000 forces full alpha, so only the colour channels decide the
        // comparison. Color.rgb already gives PHOTO an alpha of 255.
        assertEquals(PHOTO, result() | 0xff000000);
    }
}
