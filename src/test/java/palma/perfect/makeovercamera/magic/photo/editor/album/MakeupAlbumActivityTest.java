package palma.perfect.makeovercamera.magic.photo.editor.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Storage is granted before setup, so the activity shows albums without asking for permission.
     */
    private MakeupAlbumActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MakeupAlbumActivity album = Robolectric.buildActivity(MakeupAlbumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    private static RecyclerView list(Fragment fragment) {
        View view = fragment.getView();
        RecyclerView list = view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.rv_album_bucket);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Looper time is advanced one second after each tap, so delayed posts such as fragment
     * transactions run before the next check.
     */
    private static void tap(Fragment fragment, int position) {
        list(fragment).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aPhotoOfAnAlbumOpensTheEditorAndBackReturnsToTheAlbums() {
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/Camera/a.jpg");
        photo.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        photo.put(MediaStore.Images.Media.DATE_MODIFIED, 1);
        // One photo in Camera, so the bucket list is the model album followed by Camera.
        Robolectric.setupContentProvider(AlbumFragmentsTest.MediaStoreProvider.class, MediaStore.AUTHORITY)
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        MakeupAlbumActivity album = open();
        BucketFragment buckets = (BucketFragment) album.getSupportFragmentManager().findFragmentByTag("BucketFragment");
        // Position 1 is Camera; position 0 is the model album.
        tap(buckets, 1);
        ImageFragment images = (ImageFragment) album.getSupportFragmentManager().findFragmentByTag("ImageFragment");
        assertTrue(buckets.isHidden());
        tap(images, 0);
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(MakeupEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the photo's file path under EXTRA_PATH.
        assertEquals("/sdcard/DCIM/Camera/a.jpg", edit.getStringExtra("EXTRA_PATH"));

        album.onBackPressed();
        // Idling lets the back step's fragment change apply before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(images.isHidden());
        assertFalse(buckets.isHidden());
    }

    @Test
    public void backAfterRecreationOnTheAlbumsPhotosShowsTheRestoredAlbumsOnly() {
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/Camera/a.jpg");
        photo.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        photo.put(MediaStore.Images.Media.DATE_MODIFIED, 1);
        Robolectric.setupContentProvider(AlbumFragmentsTest.MediaStoreProvider.class, MediaStore.AUTHORITY)
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MakeupAlbumActivity> controller = Robolectric.buildActivity(MakeupAlbumActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreation below happens while the album's photos are showing.
        tap(controller.get().getSupportFragmentManager().findFragmentByTag("BucketFragment"), 1);

        // recreate() destroys the activity and builds a new one that the fragment manager restores
        // from saved state.
        MakeupAlbumActivity album = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        album.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> buckets = new ArrayList<>();
        for (Fragment fragment : album.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BucketFragment) {
                buckets.add(fragment);
            }
        }
        // Exactly one BucketFragment means the restored activity did not add a second one on top
        // of the restored one.
        assertEquals(1, buckets.size());
        assertFalse(buckets.get(0).isHidden());
        // The restored photos fragment stays, hidden behind the albums.
        assertTrue(album.getSupportFragmentManager().findFragmentByTag("ImageFragment").isHidden());
    }

    @Test
    public void modelPhotoOpensTheEditorWithTheFaceAndBackReturnsToTheAlbums() throws Exception {
        MakeupAlbumActivity album = open();
        BucketFragment buckets = (BucketFragment) album.getSupportFragmentManager().findFragmentByTag("BucketFragment");
        // Position 0 is the model album, which opens ModelFragment.
        tap(buckets, 0);
        ModelFragment models = (ModelFragment) album.getSupportFragmentManager().findFragmentByTag("ModelFragment");
        assertTrue(buckets.isHidden());
        tap(models, 2);
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(MakeupEditActivity.class.getName(), edit.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check, instead of reading as model 0.
        assertEquals(2, edit.getIntExtra("EXTRA_MODEL_SELECT", -1));

        album.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(models.isHidden());
        // A second back at the album list finishes the activity.
        album.onBackPressed();
        assertTrue(album.isFinishing());
    }

    @Test
    public void cameraButtonOpensTheCameraInsteadOfTheAlbum() {
        MakeupAlbumActivity album = open();
        album.findViewById(R.id.btn_camera).performClick();
        assertEquals(MakeupCameraActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        // Opening the camera also closes the album.
        assertTrue(album.isFinishing());
    }

    @Test
    public void deniedStorageShowsTheTipAndNoAlbums() {
        // No permission is granted here, and the denial is delivered by hand with the activity's
        // own request code.
        MakeupAlbumActivity album = Robolectric.buildActivity(MakeupAlbumActivity.class).setup().get();
        album.onRequestPermissionsResult(MakeupAlbumActivity.REQUEST_STORAGE_PERMISSION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After a denial, no bucket fragment is added.
        assertEquals(null, album.getSupportFragmentManager().findFragmentByTag("BucketFragment"));
    }
}
