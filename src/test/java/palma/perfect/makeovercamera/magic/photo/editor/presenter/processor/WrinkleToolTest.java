/*
 * One test builds a WrinkleTool over a controller holding a 64x48 photo and applies two brush
 * strokes with the same blank full-size mask. It then walks the tool's own undo and redo, checking
 * that the controller records nothing until saveResult.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter.processor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wrinkle brush keeps its own history; the editor sees one step only when the result is saved. */
@RunWith(RobolectricTestRunner.class)
public class WrinkleToolTest {

    @Test
    public void brushStepsUndoAndRedoAndSaveAsOneEditorStep() {
        EditController controller = new EditController(RuntimeEnvironment.getApplication());
        controller.loadModelBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), 0);
        WrinkleTool tool = new WrinkleTool(controller);
        assertFalse(tool.canUndo());

        Bitmap mask = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        tool.removeWrinkle(mask);
        tool.removeWrinkle(mask);
        assertTrue(tool.canUndo());
        assertFalse(tool.canRedo());
        // Both strokes live only in the tool's history, so the controller still has nothing to
        // undo.
        assertFalse(controller.canUndo());

        // The trace runs from two strokes to one, then to none, where a further undo returns
        // false; redo brings one stroke back.
        assertTrue(tool.undo());
        assertTrue(tool.canRedo());
        assertTrue(tool.undo());
        assertFalse(tool.canUndo());
        assertFalse(tool.undo());
        assertTrue(tool.redo());

        // Saving with one stroke still applied adds a single step to the controller's history.
        tool.saveResult();
        assertTrue(controller.canUndo());
        tool.release();
    }
}
