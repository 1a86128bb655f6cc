package palma.perfect.makeovercamera.magic.photo.editor.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;

@RunWith(RobolectricTestRunner.class)
public class MakeupAlbumActivityTest {

    private MakeupAlbumActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MakeupAlbumActivity album = Robolectric.buildActivity(MakeupAlbumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    @Test
    public void modelPhotoOpensTheEditorWithTheFaceAndBackReturnsToTheAlbums() throws Exception {
        MakeupAlbumActivity album = open();
        BucketFragment buckets = (BucketFragment) album.getSupportFragmentManager().findFragmentByTag("BucketFragment");
        buckets.onModelAlbumClick();
        shadowOf(Looper.getMainLooper()).idle();
        ModelFragment models = (ModelFragment) album.getSupportFragmentManager().findFragmentByTag("ModelFragment");
        assertTrue(buckets.isHidden());
        album.onModelPhotoEdit(2);
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(MakeupEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("EXTRA_MODEL_SELECT", -1));

        album.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(models.isHidden());
        album.onBackPressed();
        assertTrue(album.isFinishing());
    }

    @Test
    public void cameraButtonOpensTheCameraInsteadOfTheAlbum() {
        MakeupAlbumActivity album = open();
        album.findViewById(R.id.btn_camera).performClick();
        assertEquals(MakeupCameraActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertTrue(album.isFinishing());
    }

    @Test
    public void deniedStorageShowsTheTipAndNoAlbums() {
        MakeupAlbumActivity album = Robolectric.buildActivity(MakeupAlbumActivity.class).setup().get();
        album.onRequestPermissionsResult(MakeupAlbumActivity.REQUEST_STORAGE_PERMISSION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, album.getSupportFragmentManager().findFragmentByTag("BucketFragment"));
    }
}
