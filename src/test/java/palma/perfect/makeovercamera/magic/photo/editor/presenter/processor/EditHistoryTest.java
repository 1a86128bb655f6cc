/*
 * Robolectric tests with native graphics put a fresh 40x20 photo into a new EditController before
 * each test. Each step's image is only 2 pixels high and is told apart by its width. After every
 * undo, redo or crop, the tests read the width of getBitmap or getOriginal to find out which state
 * is current.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.meitu.core.types.NativeBitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The editor's history (EditController over EditImgStack): ten steps are kept above the loaded
 * photo, undo walks them back newest first, a new step drops what could be redone, and a crop
 * carries its own original for compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditHistoryTest {

    private EditController mController;

    @Before
    public void loadPhoto() {
        mController = new EditController(RuntimeEnvironment.getApplication());
        // The second argument is passed as 0 in every test here.
        mController.loadModelBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 0);
    }

    /** A step whose image is told apart by its width (the photo is 40 wide). */
    private void apply(int width) {
        mController.applyBitmap(NativeBitmap.createBitmap(Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void tenStepsAreKeptAndUndoneNewestFirstDownToThePhoto() {
        // Pushes twelve steps, with widths 2 through 13. Only ten are kept, so the steps of width
        // 2 and 3 fall away.
        for (int width = 2; width <= 13; width++) {
            apply(width);
        }
        // Nine undos step back from 13 and show widths 12 down to 4.
        for (int width = 12; width >= 4; width--) {
            assertTrue(mController.undo());
            assertEquals(width, mController.getBitmap().getWidth());
        }
        // The tenth undo reaches the loaded photo rather than width 3, because that step was
        // dropped.
        assertTrue(mController.undo());
        assertEquals(40, mController.getBitmap().getWidth());
        assertFalse(mController.canUndo());
        assertFalse(mController.undo());

        // Redo from the photo brings back the oldest kept step, of width 4.
        assertTrue(mController.redo());
        assertEquals(4, mController.getBitmap().getWidth());
    }

    @Test
    public void aNewStepAfterUndoDropsTheRedoSteps() {
        apply(2);
        apply(3);
        // Two undos return to the photo, so steps 2 and 3 can now be redone.
        assertTrue(mController.undo());
        assertTrue(mController.undo());
        // The new step replaces both redoable steps. One undo then reaches the photo (width 40)
        // and nothing is left to undo.
        apply(4);

        assertFalse(mController.canRedo());
        assertTrue(mController.undo());
        assertEquals(40, mController.getBitmap().getWidth());
        assertFalse(mController.canUndo());
    }

    @Test
    public void aCropCarriesItsOwnOriginalThroughUndoAndRedo() {
        // The rectangle is in fractions of the image: x from 0 to 0.5 of a 40-pixel width gives a
        // 20-pixel crop. The first argument is null here.
        mController.applyClip(null, new RectF(0, 0, 0.5f, 1));
        assertEquals(20, mController.getOriginal().getWidth());

        // Undoing the crop restores the 40-wide original, and redo brings back the 20-wide one, so
        // the original moves with the history.
        assertTrue(mController.undo());
        assertEquals(40, mController.getOriginal().getWidth());
        assertTrue(mController.redo());
        assertEquals(20, mController.getOriginal().getWidth());
    }
}
