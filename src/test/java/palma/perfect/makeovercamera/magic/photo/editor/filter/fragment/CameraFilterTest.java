/*
 * Robolectric tests of the camera activity with the filter packs loaded. A swipe on the preview
 * moves to the next filter; that choice is shown, saved, applied to the preview and carried into
 * the check-photo screen. The camera also opens on the saved filter id. A premium filter with no
 * free uses left turns OK into a purchase prompt. Every test resets the static filter state first,
 * and leaveCamera drains delayed work and then destroys the activity. previewFilterOn reaches the
 * preview renderer by reflection through the camera component's presenter and render pipeline.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.find;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;


import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.CameraScreenTest;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.MTFilterRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CheckPhotoComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.PVCameraComponent;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraPageHost;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.CameraConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPacksTest;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PurchaseDialogFragment;
import palma.perfect.makeovercamera.magic.photo.editor.render.pipeline.RenderPipelineController;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

/**
 * The camera opens on the last used filter; a premium one is checked on save in the check-photo
 * screen: unpaid and with no free use left, OK asks to buy instead of saving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFilterTest {

    /**
     * Product id of the premium pack that the third test builds; the free-use counter is set under
     * this key.
     */
    private static final String GLOW = "palma.perfect.makeovercamera.magic.photo.editor.filter_glow";

    private ActivityController<MakeupCameraActivity> mController;

    @After
    public void leaveCamera() {
        // Runs five seconds of queued main-looper work before teardown, so delayed callbacks fire
        // while the activity still exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // mController stays null if a test fails before openCamera, and then there is nothing to
        // tear down.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    private MakeupCameraActivity openCamera(Application app) {
        // Grants both permissions up front so the camera opens without asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mController = CameraScreenTest.openCamera();
        return mController.get();
    }

    private static boolean previewFilterOn(MakeupCameraActivity camera) throws ReflectiveOperationException {
        // Walks component, presenter, pipeline and renderer through private fields. Renaming any
        // of these fields makes this throw NoSuchFieldException.
        java.lang.reflect.Field host = PVCameraComponent.class.getDeclaredField("mPVCameraPresenter");
        host.setAccessible(true);
        RenderPipelineController pipeline = ((CameraPageHost) host.get(camera.getContainer()
                .getComponent(PVCameraComponent.class))).getPipeline();
        java.lang.reflect.Field renderer = RenderPipelineController.class.getDeclaredField("filterRenderer");
        renderer.setAccessible(true);
        // The proxy's active flag is read as whether a filter is currently applied to the preview.
        return ((MTFilterRendererProxy) renderer.get(pipeline)).active;
    }

    @Test
    public void inAFreshProcessASwipeOnThePreviewShowsSavesAndShootsTheNextFilter() throws Exception {
        // Nothing has loaded the filter packs but the app's start; the filter panel is never opened.
        FilterPacksTest.resetFilterState();
        Application app = RuntimeEnvironment.getApplication();
        // Filter id 0 is the None entry, so the swipe starts from the front of the strip.
        // Single-shot mode with auto-save off makes the shutter lead to the check-photo screen.
        BeautyConfig.setFilterId(app, 0);
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        ImageConfig.setAutoSavePhoto(app, false);
        MakeupCameraActivity camera = openCamera(app);
        // Only the app's own start loads the packs here. The test waits until the cache reports a
        // downloaded filter before touching the preview.
        waitFor(FilterGroupCache::hasDownloadedFilter);
        EditorRobot.settle();

        // From None, the next filter is Warm, id 101. The assertions below check the label, the
        // saved id and the renderer for it.
        CameraScreenTest.swipe(camera, 300, 20);

        assertEquals("Warm", ((TextView) camera.findViewById(R.id.tv_filter_info)).getText().toString());
        assertEquals(101, BeautyConfig.getFilterId(app));
        assertTrue(previewFilterOn(camera));
        click(camera.findViewById(R.id.iv_take_picture));
        // The check-photo component and its pager appear after the shutter click, so both must
        // exist before the pager is read.
        waitFor(() -> camera.getContainer().getComponent(CheckPhotoComponent.class) != null
                && camera.findViewById(R.id.view_pager) != null);
        ViewPager shown = camera.findViewById(R.id.view_pager);
        // The pager's current index is looked up in the flat filter list of the visible groups, so
        // the page shown must be filter 101.
        assertEquals(101, FilterGroupCache.extractFilters(FilterGroupCache.getVisibleGroups())
                .get(shown.getCurrentItem()).getFilterId());
    }

    @Test
    public void theCameraOpensOnTheLastUsedFilter() throws Exception {
        // This test loads the packs itself and saves 102 before opening. The camera must therefore
        // start from the saved id, not from a default.
        FilterPacksTest.resetFilterState();
        FilterPackManager.INSTANCE.load();
        waitFor(FilterGroupCache::hasDownloadedFilter);
        Application app = RuntimeEnvironment.getApplication();
        BeautyConfig.setFilterId(app, 102);

        MakeupCameraActivity camera = openCamera(app);

        // Opening leaves the saved id at 102, and the label shows 102's name as found in the
        // cache.
        assertEquals(102, BeautyConfig.getFilterId(app));
        assertEquals(FilterGroupCache.findFilterById(102).getName(),
                ((TextView) camera.findViewById(R.id.tv_filter_info)).getText().toString());
    }

    @Test
    public void aPremiumCameraFilterAsksToBuyOnSaveInsteadOfSaving() throws Exception {
        // The user has downloaded the premium Glow pack, used up its free uses and last chose Glow 1.
        FilterPacksTest.resetFilterState();
        // The pack is built from JSON with the fields a server config entry has. Both the pack and
        // its one filter are then marked downloaded before the manager receives the pack.
        FilterGroup glow = new Gson().fromJson("{\"packId\": 202, \"packName\": \"Glow\", \"productStatus\": 2,"
                + " \"productID\": \"" + GLOW + "\", \"filterInfos\": [{\"filterId\": 2021, \"filterName\": \"Glow 1\","
                + " \"filterAlpha\": 80, \"filterConfig\": \"filterConfig.plist\"}]}", FilterGroup.class);
        glow.getFilterInfos().get(0).setDownloaded(true);
        glow.setDownloaded(true);
        // Presets load first, so the downloaded Glow pack is added to state that has already
        // loaded.
        FilterPackManager.INSTANCE.load();
        waitFor(FilterGroupCache::hasDownloadedFilter);
        FilterPackManager.INSTANCE.onGroupDownloaded(glow);
        Application app = RuntimeEnvironment.getApplication();
        // Zero free uses plus Glow 1 as the saved filter put the camera on a premium filter that
        // can't be saved for free.
        PurchaseFreeUtilsKt.setProductFreeTimes(GLOW, 0);
        BeautyConfig.setFilterId(app, 2021);
        CameraConfig.setTakePhotoType(app, CameraConfig.TAKE_PHOTO_SINGLE);
        ImageConfig.setAutoSavePhoto(app, false);
        MakeupCameraActivity camera = openCamera(app);

        click(camera.findViewById(R.id.iv_take_picture));
        // OK is tapped only after the check-photo screen, its OK button and the filter fragment
        // all exist.
        waitFor(() -> camera.getContainer().getComponent(CheckPhotoComponent.class) != null
                && camera.findViewById(R.id.rl_camera_ok) != null
                && find(camera.getSupportFragmentManager(), FilterFragment.class) != null);
        click(camera.findViewById(R.id.rl_camera_ok));
        // The tap must bring up the purchase dialog instead of saving the photo.
        assertNotNull(find(camera.getSupportFragmentManager(), PurchaseDialogFragment.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Even after two seconds of idling, the OK label must not read the retouch string.
        assertNotEquals(app.getString(R.string.retouch), ((TextView) camera.findViewById(R.id.tv_camera_ok)).getText().toString());
    }
}
