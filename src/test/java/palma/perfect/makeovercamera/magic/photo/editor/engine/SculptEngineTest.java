/*
 * Builds a SculptEngine on a bare GL surface view, with face data that reports two faces. It
 * stores values for faces 0, 1 and 2 under the same first argument, then reads them back one face
 * at a time.
 */
package palma.perfect.makeovercamera.magic.photo.editor.engine;

import static org.junit.Assert.assertEquals;

import com.meitu.core.types.FaceData;
import com.meitu.library.opengl.MTGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sculpt keeps every face's values apart; a face the photo does not have takes nothing. */
@RunWith(RobolectricTestRunner.class)
public class SculptEngineTest {

    @Test
    public void eachFaceKeepsItsOwnValues() {
        SculptEngine engine = new SculptEngine(RuntimeEnvironment.getApplication(),
                new MTGLSurfaceView(RuntimeEnvironment.getApplication()));
        FaceData faces = new FaceData();
        faces.setFaceCount(2);
        engine.setFaceData(faces);

        engine.applySculpt(1, 40, 0);
        engine.applySculpt(1, -30, 1);
        // Face index 2 lies beyond the two faces, so this call leaves nothing stored.
        engine.applySculpt(1, 50, 2);

        assertEquals(40, engine.getSculptProgress(1, 0));
        assertEquals(-30, engine.getSculptProgress(1, 1));
        assertEquals(0, engine.getSculptProgress(1, 2));
        // A first argument that was never applied reads 0 as well.
        assertEquals(0, engine.getSculptProgress(3, 0));
        // The value is the progress over 100: -30 gives -0.3, matching the last value stored for a
        // face the photo has.
        assertEquals(-0.3f, engine.getSculptValue(1), 1e-6f);
    }
}
