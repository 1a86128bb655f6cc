/*
 * Tests the save-and-share screen: sharing through the system chooser or to a single installed
 * app, navigating to the album or home, showing a cached self-served banner, and asking for a
 * rating once. open resets two static caches that otherwise keep state from an earlier test,
 * writes a small real JPEG into this test's files folder, and launches the screen with its path
 * and a mode. Each test then clicks a control and reads the started intent, toast or dialog from
 * Robolectric's shadows.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.PathUtils;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertBean;
import palma.perfect.makeovercamera.magic.photo.editor.advert.WebActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AdDisplayCounter;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot;

import butterknife.internal.DebouncingOnClickListener;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.album.MakeupAlbumActivity;

@RunWith(RobolectricTestRunner.class)
public class SaveAndShareTest {

    /**
     * Writes a 40x60 JPEG at quality 90 to saved.jpg, starts the screen with that path and the
     * given mode, and idles one second so posted setup work runs before the test looks at it.
     */
    private MakeupSaveAndShareActivity open(int mode) throws Exception {
        // ButterKnife's click debouncer is re-enabled by a post on the main looper that an earlier test may have left unrun.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so it is set with a null target.
        enabled.setBoolean(null, true);
        // FileProvider keeps the roots it read first for the process; each test has a data folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        File saved = new File(app.getFilesDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // A real encoded image gives the screen a file it can load and share.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, MakeupSaveAndShareActivity.class)
                .putExtra(MakeupSaveAndShareActivity.EXTRA_IMAGE_PATH, saved.getPath())
                .putExtra(MakeupSaveAndShareActivity.EXTRA_MODE, mode);
        MakeupSaveAndShareActivity screen = Robolectric.buildActivity(MakeupSaveAndShareActivity.class, intent).setup().get();
        // One second of virtual time runs the work the screen posts during setup.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    @Test
    public void moreSharesTheSavedPhotoThroughTheSystemChooser() throws Exception {
        MakeupSaveAndShareActivity screen = open(MakeupSaveAndShareActivity.MODE_CAMERA);
        screen.findViewById(R.id.btn_share_more).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share is wrapped in a chooser, and the ACTION_SEND inside it is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI ends in the file's name; this only resolves because open cleared
        // FileProvider's cached roots for this test's folder.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("saved.jpg"));
    }

    @Test
    public void instagramNotInstalledSaysSoAndInstalledGetsTheShare() throws Exception {
        MakeupSaveAndShareActivity screen = open(MakeupSaveAndShareActivity.MODE_CAMERA);
        // Without the target package the click shows a not-installed toast and starts nothing.
        screen.findViewById(R.id.btn_share_to_instagram).performClick();
        assertEquals(screen.getString(R.string.share_app_not_installed, screen.getString(R.string.instagram)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installs a package under that name in the shadow package manager, after which the same
        // button sends the share explicitly to that package.
        shadowOf(screen.getPackageManager()).installPackage(instagram);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.btn_share_to_instagram).performClick();
        assertEquals("com.instagram.android", shadowOf(screen).getNextStartedActivity().getPackage());
    }

    @Test
    public void albumModeGoesBackToTheAlbumAndHomeGoesHome() throws Exception {
        MakeupSaveAndShareActivity screen = open(MakeupSaveAndShareActivity.MODE_ALBUM);
        // In album mode the album button opens the album page and finishes the save screen.
        screen.findViewById(R.id.btn_to_album).performClick();
        assertEquals(MakeupAlbumActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Runs the main-looper post that re-enables ButterKnife's debouncer; without it the home
        // click would be swallowed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.rl_home).performClick();
        assertEquals(MakeupHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCachedSelfServedBannerShowsAndItsButtonOpensItsLink() throws Exception {
        // The home screen caches the save-and-share banner of the advert answer under this name.
        AdvertBean banner = new AdvertBean();
        // The material id 7 becomes the key "7" under which displays are counted.
        banner.setMaterialId(7);
        banner.setTitle("Summer looks");
        banner.setButtonLink("https://example.org/looks");
        // The file name and folder are where the screen looks for a cached banner.
        FileUtils.writeObject(PathUtils.getDirPath("files") + "SsAdvertBean", banner);

        MakeupSaveAndShareActivity screen = open(MakeupSaveAndShareActivity.MODE_CAMERA);
        // The banner is loaded after setup, so the test waits until its container becomes visible.
        EditorRobot.waitFor(() -> screen.findViewById(R.id.rl_sands_container).getVisibility() == View.VISIBLE);
        assertEquals("Summer looks", ((TextView) screen.findViewById(R.id.tv_sands_title)).getText().toString());
        // getInt would return the default 1 if the key were never written, so reading 2 shows the
        // display was counted under the material id.
        assertEquals(2, AdDisplayCounter.getInstance().getInt("7", 1));

        screen.findViewById(R.id.tv_sands_button).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/looks", web.getStringExtra("url"));
    }

    @Test
    public void theFirstSaveAsksForARatingOnce() throws Exception {
        // The preferences store is kept for the process; this test needs a fresh one.
        Field store = PreferenceHelper.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // With the store reset, this open counts as the first save and raises the rating dialog.
        MakeupSaveAndShareActivity first = open(MakeupSaveAndShareActivity.MODE_CAMERA);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(first.getString(R.string.rate_app_title), shadowOf(rate).getTitle().toString());
        // The dialog is dismissed before the second save.
        rate.dismiss();

        open(MakeupSaveAndShareActivity.MODE_CAMERA);
        // The latest dialog is still the dismissed one, so the second save did not ask again.
        assertEquals(rate, ShadowAlertDialog.getLatestAlertDialog());
    }
}
