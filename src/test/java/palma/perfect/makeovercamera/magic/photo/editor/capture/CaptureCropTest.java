package palma.perfect.makeovercamera.magic.photo.editor.capture;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.meitu.core.types.NativeBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import palma.perfect.makeovercamera.magic.photo.editor.capture.processing.BitmapCropper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureCropTest {

    /** A landscape 400x300 sensor picture whose left half is red and right half blue. */
    private static byte[] jpeg() {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setPixel(x, y, x < 200 ? Color.RED : Color.BLUE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static boolean reddish(int color) {
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    @Test
    public void pictureIsTurnedUprightCroppedToTheRegionAndScaled() {
        // Rotated by 90 the picture is 300x800-wise upright (300 wide, 400 high); the region asks
        // for the top 300x300 square, and the half scale gives 150x150.
        NativeBitmap square = BitmapCropper.cropBitmap(0, 0, 300, 300, false, 90, jpeg(), 0.5f);
        assertEquals(150, square.getWidth());
        assertEquals(150, square.getHeight());
        // The sensor's left (red) half is at the top once turned clockwise.
        assertEquals(true, reddish(square.getImage().getPixel(75, 20)));
    }

    @Test
    public void regionBeyondThePictureIsClampedAndTheFrontPictureMirrored() {
        NativeBitmap picture = BitmapCropper.cropBitmap(0, 0, 1080, 1440, true, 0, jpeg(), 1f);
        assertEquals(400, picture.getWidth());
        assertEquals(300, picture.getHeight());
        // Mirrored, the red half is on the right.
        assertEquals(true, reddish(picture.getImage().getPixel(380, 150)));
        assertEquals(false, reddish(picture.getImage().getPixel(20, 150)));
    }
}
