/*
 * Checks that saving a photo from the camera, with beauty and a filter on, keeps the camera's
 * picture. setUp writes a red, green and blue band image and names it in a system property. It
 * then loads filters, picks filter 102, raises smoothing and clears DCIM/Camera. Each test opens
 * the camera, takes a shot, waits for the saved or retouch signal and decodes the single saved
 * file. The band order is checked from left to right, reversed for the front camera. tearDown
 * clears the property, idles, destroys the activity and restores filter and smoothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.band;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.bands;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CheckPhotoComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.PVCameraComponent;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.CameraConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPacksTest;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

/**
 * The camera's saved photo, with beauty on and a filter, holds the picture the camera took: a photo of red, green and
 * blue bands, mirrored as the front camera's pictures are.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSavedPhotoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved photos are read from here; setUp empties it so each test sees only its own shot.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    private ActivityController<MakeupCameraActivity> controller;
    private MakeupCameraActivity camera;
    /**
     * The user's smoothing level, saved in setUp and restored in tearDown.
     */
    private int smoothLevel;

    @Before
    public void setUp() throws Exception {
        File photo = new File(app.getCacheDir(), "bands.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bands(600, 800).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The property is cleared in tearDown, so other tests do not get this image.
        System.setProperty("standin.camera.image", photo.getPath());

        FilterPacksTest.resetFilterState();
        FilterPackManager.INSTANCE.load();
        // Filter 102 is set only once a downloaded filter is available.
        waitFor(FilterGroupCache::hasDownloadedFilter);
        BeautyConfig.setFilterId(app, 102);
        smoothLevel = BeautyConfig.getSmoothLevel(app);
        BeautyConfig.setSmoothLevel(app, 3);
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        File[] old = saved.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            // Delete results are ignored; a leftover file makes savedPhoto return null.
            old[i].delete();
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.camera.image");
        if (controller != null) {
            // Five seconds of looper time let pending saves and posts finish before the activity
            // is torn down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            controller.pause().stop().destroy();
        }
        // BeautyConfig keeps its store for the process.
        BeautyConfig.setFilterId(app, 0);
        BeautyConfig.setSmoothLevel(app, smoothLevel);
    }

    private void open() {
        // Camera and storage are granted before opening, so no permission prompt interrupts the
        // shot.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = CameraScreenTest.openCamera();
        camera = controller.get();
    }

    /** The saved photo (not the original kept beside it). */
    private File savedPhoto() {
        File[] files = saved.listFiles((dir, name) -> name.endsWith(".jpg") && !name.endsWith("_ori.jpg"));
        // Null unless exactly one non-empty saved photo exists, e.g. a.jpg beside a_ori.jpg yields
        // a.jpg.
        return files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
    }

    private void assertBands(File file) {
        Bitmap photo = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(photo);
        boolean mirrored = camera.getContainer().getComponent(PVCameraComponent.class).isFrontCamera();
        // Back camera reads red, green, blue from the left; the front camera mirrors to blue,
        // green, red. Green stays in the middle either way.
        assertEquals(mirrored ? Color.BLUE : Color.RED, band(photo, 0));
        assertEquals(Color.GREEN, band(photo, 1));
        assertEquals(mirrored ? Color.RED : Color.BLUE, band(photo, 2));
    }

    @Test
    public void theShotSavedAtOnceHoldsThePicture() throws Exception {
        // With auto save on, the save_success toast signals that the file is written.
        ImageConfig.setAutoSavePhoto(app, true);
        open();
        click(camera.findViewById(R.id.iv_take_picture));
        waitFor(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertBands(savedPhoto());
    }

    @Test
    public void theShotSavedFromTheCheckScreenHoldsThePicture() throws Exception {
        ImageConfig.setAutoSavePhoto(app, false);
        open();
        click(camera.findViewById(R.id.iv_take_picture));
        // With auto save off, the shot goes to the check screen, and its OK button does the
        // saving.
        waitFor(() -> camera.getContainer().getComponent(CheckPhotoComponent.class) != null
                && camera.findViewById(R.id.rl_camera_ok) != null);
        click(camera.findViewById(R.id.rl_camera_ok));
        // The OK label turning into retouch is taken as the sign that the save has finished.
        waitFor(() -> app.getString(R.string.retouch).equals(((TextView) camera.findViewById(R.id.tv_camera_ok)).getText().toString()));
        assertBands(savedPhoto());
    }
}
