/*
 * Drives the camera activity under Robolectric with native graphics and checks its views, started
 * intents, toasts and stored preferences. openCamera builds the screen and plays its opening, then
 * tests act through click, swipe or raw touch events. Most tests set preferences such as photo
 * type, auto-save or aspect ratio before open, since the screen reads them as it starts. setUp and
 * tearDown manage state shared across tests: a static counter pushes the clock forward, and the
 * camera-image system property is cleared after each test. waitFor mixes real sleeps with looper
 * time so work done off the main thread can finish and post back.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupSaveAndShareActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraTitleComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CheckPhotoComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MagicFragment;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MainCameraComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.PVCameraComponent;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraPageHost;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.CameraConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

/**
 * The camera screen as the app opens it, driven by clicks, keys and touches; the camera is the stand-in that
 * delivers a plain generated frame (or the JPEG a test names) as preview and picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {

    /**
     * Number of tests started in this process; the n-th test moves the clock forward by n more
     * hours, so the clock only ever goes forward between tests.
     */
    private static int testsRun;

    /**
     * Holds the JPEGs made by jpeg(); JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    /**
     * Stays null if a test fails before open(), which tearDown checks before closing the screen.
     */
    private ActivityController<MakeupCameraActivity> controller;
    private MakeupCameraActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The double-click guard keeps the last click time across tests while the clock starts over: each test
        // starts an hour later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofHours(++testsRun));
        // No filter used before (BeautyConfig keeps its store for the process; an earlier test may leave a premium one).
        BeautyConfig.setFilterId(app, 0);
    }

    @After
    public void tearDown() {
        // Components unregister from the event bus as the screen closes, so no later test talks to this one.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Clearing it keeps one test's JPEG path from feeding the camera in the next test.
        System.clearProperty("standin.camera.image");
    }

    /**
     * Permissions are set before the activity is built, because the permission check runs while
     * openCamera plays the opening.
     */
    private void open(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller = openCamera();
        activity = controller.get();
    }

    /** Starts the camera as home's button does and lets its opening play out. */
    public static ActivityController<MakeupCameraActivity> openCamera() {
        // setup() takes the activity through create, start, resume and visible before the opening
        // is driven.
        ActivityController<MakeupCameraActivity> controller = Robolectric.buildActivity(MakeupCameraActivity.class).setup();
        // The opening overlay shrinks frame by frame as it is drawn; the permission check runs 300 ms after start.
        View decor = controller.get().getWindow().getDecorView();
        // Each side is at least 1 because Bitmap.createBitmap rejects a zero size, which the decor
        // has before layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // Twenty rounds of 50 ms give one second of looper time, with a draw after each round so
        // the overlay can shrink.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        // The extra three seconds cover the permission check 300 ms after start and whatever it
        // posts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return controller;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds: about 4 s of real sleep, so background threads can progress, and 10
        // s of looper time, which runs what they post back.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks as a user does, slower than the double-click guard. */
    private void click(int id) {
        // 600 ms of looper time before each click keeps two clicks in a row from being taken as a
        // double click.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        View view = activity.findViewById(id);
        assertNotNull(view);
        // performClick returns true only when a click listener is set, so this also checks the
        // button is wired.
        assertTrue(view.performClick());
        // Runs whatever the click posted before the test checks the result.
        ShadowLooper.idleMainLooper();
    }

    private void swipe(float fromX, float toX) {
        swipe(activity, fromX, toX);
    }

    /** A swipe on the preview from one x to another. */
    public static void swipe(MakeupCameraActivity activity, float fromX, float toX) {
        ViewGroup preview = activity.findViewById(R.id.camera_layout);
        // Touches go to the first child of the camera layout, the view that shows the preview
        // frame.
        View frame = preview.getChildAt(0);
        // Every event shares one down time; moves come 10 ms apart and the up at 50 ms, all at y
        // 500. For 300 to 20 the moves are at x 244, 188, 132 and 76, then the up at 20.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        for (int i = 1; i <= 4; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 500, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 500, 0));
        ShadowLooper.idleMainLooper();
    }

    private <T> T component(Class<T> type) {
        // Returns null when no component of that type is registered, which tests use to check that
        // the check screen is absent.
        return activity.getContainer().getComponent(type);
    }

    @Test
    public void deniedCameraPermissionOffersToAskAgainAndOffCloses() {
        open(false);
        PVCameraComponent camera = component(PVCameraComponent.class);
        // Hands the component a denied camera result directly; with permissions denied the screen
        // must answer with the confirm dialog.
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // The dialog lives in the camera component's child fragment manager under this tag.
        ConfirmDialog dialog = (ConfirmDialog) camera.getChildFragmentManager().findFragmentByTag("ConfirmDialog");
        assertNotNull(dialog);
        TextView title = dialog.getView().findViewById(R.id.confirm_title);
        assertEquals(app.getString(R.string.no_permission_prompt_camera_title), title.getText().toString());
        // The negative button closes the whole screen rather than asking again.
        dialog.getView().findViewById(R.id.confirm_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensWithThePreviewAndTheFilterName() {
        open(true);
        ViewGroup preview = activity.findViewById(R.id.camera_layout);
        // A child in the camera layout means the preview view has been attached.
        assertTrue(preview.getChildCount() > 0);
        TextView filterName = activity.findViewById(R.id.tv_filter_info);
        // The label is filled from the saved filter id, which setUp resets to 0.
        assertFalse(filterName.getText().toString().isEmpty());
    }

    @Test
    public void shutterOpensTheCheckScreenAndOkSavesThePhoto() throws Exception {
        // Single-shot mode without auto-save sends the shot to the check screen instead of saving
        // it at once.
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        ImageConfig.setAutoSavePhoto(app, false);
        open(true);
        click(R.id.iv_take_picture);
        // Waits for both the component and its OK button, since the test must click that button
        // next.
        waitFor(() -> component(CheckPhotoComponent.class) != null && activity.findViewById(R.id.rl_camera_ok) != null);
        // The camera stops behind the check screen: the top bar hides.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_camera_title).getVisibility());

        click(R.id.rl_camera_ok);
        // Saving ends with the success toast, so its text marks the save as done.
        waitFor(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the OK button's label becomes retouch, and the same button then opens the
        // editor.
        assertEquals(app.getString(R.string.retouch), ((TextView) activity.findViewById(R.id.tv_camera_ok)).getText().toString());
    }

    @Test
    public void afterSavingRetouchOpensTheEditorAndShareTheShareScreen() throws Exception {
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        ImageConfig.setAutoSavePhoto(app, false);
        open(true);
        click(R.id.iv_take_picture);
        waitFor(() -> component(CheckPhotoComponent.class) != null && activity.findViewById(R.id.rl_camera_ok) != null);
        click(R.id.rl_camera_ok);
        // Waits on the label change here, since the next clicks depend on the button already
        // acting as retouch.
        waitFor(() -> app.getString(R.string.retouch).equals(((TextView) activity.findViewById(R.id.tv_camera_ok)).getText().toString()));

        click(R.id.rl_share);
        // getNextStartedActivity takes started intents in order, so the share intent is read
        // before the edit one.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(MakeupSaveAndShareActivity.class.getName(), share.getComponent().getClassName());

        click(R.id.rl_camera_ok);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertNotNull(edit);
        assertEquals(MakeupEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor opens on the saved JPEG.
        assertTrue(new File(edit.getStringExtra("EXTRA_PATH")).isFile());
    }

    @Test
    public void withAutoSaveTheShotIsSavedWithoutTheCheckScreen() throws Exception {
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        ImageConfig.setAutoSavePhoto(app, true);
        open(true);
        click(R.id.iv_take_picture);
        waitFor(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // With auto-save the check component is never registered.
        assertNull(component(CheckPhotoComponent.class));
    }

    @Test
    public void cancelOnTheCheckScreenResumesTheCamera() throws Exception {
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        ImageConfig.setAutoSavePhoto(app, false);
        open(true);
        click(R.id.iv_take_picture);
        waitFor(() -> component(CheckPhotoComponent.class) != null && activity.findViewById(R.id.rl_cancel) != null);
        click(R.id.rl_cancel);
        // A second of looper time lets the camera resume and the title bar show again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_camera_title).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** Turning the phone recreates the screen, which then opens without its opening animation. */
    @Test
    public void afterTheScreenIsRecreatedBackClosesTheFilterPanelAndTheShutterShoots() throws Exception {
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        ImageConfig.setAutoSavePhoto(app, false);
        open(true);
        // recreate runs destroy and create with saved state; the old instance is gone, so activity
        // is fetched again.
        controller.recreate();
        activity = controller.get();
        // The recreated screen has no opening to draw, so idling the looper is enough.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(R.id.iv_camera_filter);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The panel is found in the main camera component's fragment manager under its class name.
        FilterFragment panel = (FilterFragment) component(MainCameraComponent.class).getFragmentManager()
                .findFragmentByTag(FilterFragment.class.getName());
        assertTrue(panel != null && panel.isVisible());
        // The first back closes only the panel; the screen must stay open.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(panel.isVisible());
        assertFalse(activity.isFinishing());

        // The shutter must still shoot after recreation.
        click(R.id.iv_take_picture);
        waitFor(() -> component(CheckPhotoComponent.class) != null && activity.findViewById(R.id.rl_camera_ok) != null);
    }

    @Test
    public void timerCountsDownBeforeTheShot() throws Exception {
        // With TAKE_PHOTO_CONTINUOUS the shutter does not shoot at once: a second later there is
        // still no check screen.
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_CONTINUOUS);
        ImageConfig.setAutoSavePhoto(app, false);
        open(true);
        click(R.id.iv_take_picture);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(component(CheckPhotoComponent.class));
        // Four more seconds, then waitFor adds up to ten more, before the check screen must
        // appear.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        waitFor(() -> component(CheckPhotoComponent.class) != null);
    }

    @Test
    public void flashCyclesOffOnAutoOnTheBackCamera() {
        open(true);
        // The starting camera comes from the stored settings, so the test switches only when it
        // starts on the front one.
        if (component(PVCameraComponent.class).isFrontCamera()) {
            click(R.id.iv_camera_switch);
        }
        assertFalse(component(PVCameraComponent.class).isFrontCamera());
        CameraTitleComponent title = component(CameraTitleComponent.class);
        // On the back camera each click moves one step from off to on, then auto, then off again.
        assertEquals("off", title.getCurrentFlashMode());
        click(R.id.iv_camera_flash);
        assertEquals("on", title.getCurrentFlashMode());
        click(R.id.iv_camera_flash);
        assertEquals("auto", title.getCurrentFlashMode());
        click(R.id.iv_camera_flash);
        assertEquals("off", title.getCurrentFlashMode());
    }

    @Test
    public void frontFlashLightsTheScreenForTheShotAndRestoresIt() throws Exception {
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        ImageConfig.setAutoSavePhoto(app, false);
        open(true);
        if (!component(PVCameraComponent.class).isFrontCamera()) {
            click(R.id.iv_camera_switch);
        }
        assertTrue(component(PVCameraComponent.class).isFrontCamera());
        // On the front camera the flash button sets the front-flash flag stored in CameraConfig.
        click(R.id.iv_camera_flash);
        assertTrue(CameraConfig.isFrontFlash(app));
        float before = activity.getWindow().getAttributes().screenBrightness;

        // The wait and a bare performClick, with no idling after, let the test see the state at
        // the moment of the shot.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.iv_take_picture).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.front_flash).getVisibility());
        // 1.0 is the full value of the window's screenBrightness.
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        waitFor(() -> component(CheckPhotoComponent.class) != null);
        // After the shot the brightness is back to its value from before.
        assertEquals(before, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertFalse(activity.findViewById(R.id.front_flash).getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingsPopupTogglesTheGridLinesWithATip() {
        open(true);
        // Grid lines are a stored setting that may be on or off here, so the test expects the
        // opposite of the current state.
        boolean wasOn = BeautyConfig.isGridLineEnabled(app);
        click(R.id.iv_camera_more);
        // The settings button shows a popup window, read from the application shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.b_grid_line_layouy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(!wasOn, BeautyConfig.isGridLineEnabled(app));
        // The grid view is shown with VISIBLE and hidden with INVISIBLE, not GONE.
        assertEquals(wasOn ? View.INVISIBLE : View.VISIBLE, activity.findViewById(R.id.camera_grid_line).getVisibility());
        TextView tip = activity.findViewById(R.id.tv_tips_second_menu_text);
        assertEquals(app.getString(wasOn ? R.string.gridlines_off : R.string.gridlines_on), tip.getText().toString());
    }

    @Test
    public void ratioButtonSavesTheChoice() {
        open(true);
        // The default is used when no ratio is stored; the test only checks that the stored value
        // changes.
        String before = CameraConfig.getStringValue(app, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]");
        click(R.id.iv_camera_ratio);
        String after = CameraConfig.getStringValue(app, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]");
        assertFalse(before.equals(after));
    }

    @Test
    public void swipingThroughAllFiltersWrapsAroundAndSavesTheDefault() {
        open(true);
        // The preset filter packs are loaded by the filter panel; it closes by itself.
        click(R.id.iv_camera_filter);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Counts the filters across all visible groups; each swipe steps one filter.
        int count = FilterGroupCache.extractFilters(FilterGroupCache.getVisibleGroups()).size();
        assertTrue(count > 1);
        // The first right-to-left swipe picks the filter whose id and name serve as the reference.
        swipe(300, 20);
        int first = BeautyConfig.getFilterId(app);
        String firstName = ((TextView) activity.findViewById(R.id.tv_filter_info)).getText().toString();
        swipe(300, 20);
        assertFalse(first == BeautyConfig.getFilterId(app));
        // After the second swipe, count - 1 more make count steps from the reference, so it wraps
        // back. With 5 filters: reference at p, then p+1, then four more reach p+5, which is p
        // again.
        for (int i = 1; i < count; i++) {
            swipe(300, 20);
        }
        assertEquals(first, BeautyConfig.getFilterId(app));
        assertEquals(firstName, ((TextView) activity.findViewById(R.id.tv_filter_info)).getText().toString());
    }

    @Test
    public void smoothButtonCyclesItsLevelAndBackClosesThePanelFirst() {
        open(true);
        // Opens the magic panel, which registers a MagicFragment component.
        click(R.id.iv_camera_magic);
        assertNotNull(component(MagicFragment.class));
        RecyclerView buttons = activity.findViewById(R.id.magic_recycler_view);
        // The panel shows above the bottom bar.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int[] panel = new int[2];
        int[] bar = new int[2];
        buttons.getLocationInWindow(panel);
        activity.findViewById(R.id.rl_camera_bottom).getLocationInWindow(bar);
        // The panel's bottom edge must be at or above the bar's top edge.
        assertTrue(panel[1] + buttons.getHeight() <= bar[1]);
        buttons.measure(0, 0);
        // Measuring and laying the list out by hand at 1080x200 makes it create view holders;
        // findViewHolderForAdapterPosition returns null for items not laid out.
        buttons.layout(0, 0, 1080, 200);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The first click may change the level, so the level is read after it.
        buttons.findViewHolderForAdapterPosition(0).itemView.performClick();
        int level = BeautyConfig.getSmoothLevel(app);
        for (int i = 1; i <= 6; i++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            buttons.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Each click raises the level by one, wrapping at 6. From level 4 the clicks give 5,
            // 0, 1, 2, 3, 4.
            assertEquals((level + i) % 6, BeautyConfig.getSmoothLevel(app));
        }

        // The first back closes the panel; the second closes the screen.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A JPEG of the given size in the test's folder. */
    private File jpeg(int width, int height) throws Exception {
        // Named by size, e.g. 3000x4000.jpg; newFile fails if the name exists, so each size is
        // made once per test.
        File file = folder.newFile(width + "x" + height + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A flat grey picture, saved as JPEG at quality 80.
        bitmap.eraseColor(0xFF808080);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** Takes a shot with auto-save on and returns the size of the photo saved. */
    private int[] shotSize() throws Exception {
        // Saved photos are looked for in the Camera folder of the public DCIM directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // list() returns null while the folder does not exist yet, so it counts as empty.
        List<String> before = dir.list() == null ? Arrays.asList() : Arrays.asList(dir.list());
        int toasts = ShadowToast.shownToastCount();
        click(R.id.iv_take_picture);
        // Any new toast marks the end of the save.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        File saved = null;
        for (File file : dir.listFiles()) {
            // Takes a file that is new since the shot and does not end in _ori.jpg; if more than
            // one qualifies, the last one listed wins.
            if (!before.contains(file.getName()) && !file.getName().endsWith("_ori.jpg")) {
                saved = file;
            }
        }
        assertNotNull(saved);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills in only the width and height, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        return new int[]{bounds.outWidth, bounds.outHeight};
    }

    /** On a phone of today's shape the whole 4:3 picture shows between the bars (a shorter screen crops it). */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void eachRatioIsSavedAtItsShapeFromInputsOfEitherSize() throws Exception {
        File large = jpeg(3000, 4000);
        File small = jpeg(600, 800);
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        ImageConfig.setAutoSavePhoto(app, true);
        // Starting from 4:3, the three rounds move through the ratios with the ratio button.
        CameraConfig.setStringValue(app, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]");
        // Set before open, so the camera delivers the small JPEG from its first frame.
        System.setProperty("standin.camera.image", small.getPath());
        open(true);
        // Cap on the saved height; the expected size is scaled down to it when the cropped height
        // is larger.
        int max = ImageConfig.getPictureSize(app);
        Set<String> ratios = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            String ratio = CameraConfig.getStringValue(app, "CAMERA_ASPECTRATIO", "");
            ratios.add(ratio);
            // Height over width of the shot.
            float shape = ratio.equals("[AspectRatio 1:1]") ? 1f : ratio.equals("[Full Screen]") ? 16f / 9f : 4f / 3f;
            for (File input : new File[]{large, small}) {
                System.setProperty("standin.camera.image", input.getPath());
                int[] size = shotSize();
                String shot = ratio + " from " + input.getName() + ": " + size[0] + "x" + size[1];
                int width = input == large ? 3000 : 600;
                // The crop is the largest of the given shape that fits a 3:4 input. Large input at
                // full screen: height min(5333, 4000) = 4000, width min(3000, 2250) = 2250. Small
                // at 4:3: 800 high, 600 wide.
                int height = Math.round(Math.min(width * shape, 4000 * width / 3000f));
                width = Math.round(Math.min(width, height / shape));
                // With a height of 4000 and, say, a cap of 2000, both sides are halved; at or
                // below the cap the size is kept.
                float scale = Math.min(1f, (float) max / height);
                // One pixel of tolerance allows for rounding.
                assertEquals(shot, width * scale, size[0], 1);
                assertEquals(shot, height * scale, size[1], 1);
            }
            // Moves on to the next ratio for the next round.
            click(R.id.iv_camera_ratio);
        }
        // Three rounds must have seen three different ratios.
        assertEquals(3, ratios.size());
    }

    /** At 4:3 on this screen the preview runs under the bottom bar; the zoom bar shows above the bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void switchingToTheBackCameraShowsTheZoomBarAndItsDragZooms() throws Exception {
        // Fixes 4:3 so the preview runs under the bottom bar on this screen.
        CameraConfig.setStringValue(app, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]");
        open(true);
        View zoomBar = activity.findViewById(R.id.camer_zoomer_ll);
        // Makes sure the front camera is active, so the next switch goes to the back one.
        if (!component(PVCameraComponent.class).isFrontCamera()) {
            click(R.id.iv_camera_switch);
        }
        ShadowLooper.idleMainLooper();
        // The zoom bar is hidden on the front camera.
        assertEquals(View.GONE, zoomBar.getVisibility());
        click(R.id.iv_camera_switch);
        waitFor(() -> zoomBar.getVisibility() == View.VISIBLE);
        int[] bar = new int[2];
        int[] bottom = new int[2];
        zoomBar.getLocationInWindow(bar);
        activity.findViewById(R.id.rl_camera_bottom).getLocationInWindow(bottom);
        // The zoom bar's bottom must be at or above the bottom bar's top.
        assertTrue(bar[1] + zoomBar.getHeight() <= bottom[1]);

        SeekBar seekBar = activity.findViewById(R.id.camer_zoomer_sb);
        long t = SystemClock.uptimeMillis();
        // Drags along the middle line from the left padding to 80% of the width.
        float y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.getPaddingLeft(), y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, seekBar.getWidth() * 0.8f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, seekBar.getWidth() * 0.8f, y, 0));
        ShadowLooper.idleMainLooper();
        // The drag must move the progress past 1.
        assertTrue(seekBar.getProgress() > 1);
        // Reads the private presenter field by reflection, so renaming that field breaks this
        // test.
        Field presenter = PVCameraComponent.class.getDeclaredField("mPVCameraPresenter");
        presenter.setAccessible(true);
        CameraPageHost host = (CameraPageHost) presenter.get(component(PVCameraComponent.class));
        // The seek bar's progress must equal the float read back through the page host's camera
        // object.
        assertEquals(seekBar.getProgress(), host.getCamera().r().m(), 0.001f);
    }
}
