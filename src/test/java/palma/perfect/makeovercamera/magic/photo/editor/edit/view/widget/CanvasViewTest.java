package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop frame rules CutFragment rests on: ratio frames, the too-thin limit and the rect handed to applyClip. */
@RunWith(RobolectricTestRunner.class)
public class CanvasViewTest {

    private static CanvasView canvas(float width, float height) {
        CanvasView view = new CanvasView(RuntimeEnvironment.getApplication());
        view.setClipImageRect(new RectF(0, 0, width, height));
        view.setIsCutMode(true);
        return view;
    }

    @Test
    public void ratioFramesAreTheLargestCentredOnes() {
        CanvasView view = canvas(240, 160);
        assertFalse(view.hasCutRect());
        assertTrue(view.setCutRatio(4, 5));
        // 128x160 in the middle of 240x160, as fractions of the image.
        assertEquals(new RectF(56 / 240f, 0, 184 / 240f, 1), view.getCutViewRect());
        assertTrue(view.hasCutRect());
        assertTrue(view.setCutRatio(16, 9));
        assertEquals(new RectF(0, (160 - 135) / 2f / 160, 1, (160 + 135) / 2f / 160), view.getCutViewRect());
        // Free cut starts with the whole image: nothing to apply.
        assertTrue(view.setCutRatio(0, 0));
        assertFalse(view.hasCutRect());
        // Leaving cut mode drops the frame.
        view.setCutRatio(1, 1);
        view.setIsCutMode(false);
        assertFalse(view.hasCutRect());
    }

    @Test
    public void tooThinFramesAreRefusedAndTheLastOneKept() {
        CanvasView view = canvas(400, 60);
        assertTrue(view.setCutRatio(1, 1));
        RectF square = view.getCutViewRect();
        // 9:16 of a 60 px high strip would be 33 px wide.
        assertFalse(view.setCutRatio(9, 16));
        assertEquals(square, view.getCutViewRect());
    }
}
