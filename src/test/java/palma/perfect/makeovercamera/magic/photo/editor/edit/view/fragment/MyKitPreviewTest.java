/*
 * Runs MakeupEditActivity on a model photo and opens its My Kit tab after replacing the user's
 * kit, then drives the filter and makeup preview components. openMyKit waits for the kit start-up
 * task before setting the kit, so the start-up load runs before the kit is replaced. openPreview
 * taps an item and waits until the preview's compare button is visible. Tests read what the
 * preview draws through its presenter, by reflection for the filter id and through getMakeupParams
 * for the look. They check that each kit item keeps its own seek-bar strength and that OK records
 * an undoable step in the private edit controller. One test also opens the kit manager right after
 * a filter-state reset.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MakeupMykitManageActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.MakeupFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.SmoothFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPacksTest;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.FilterEffectPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.MykitInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup3.StartInitManager;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;

/**
 * My Kit's filter and makeup previews, opened from the editor's My Kit tab: another item of the
 * kit picked in the preview's own menu is what the preview then draws, and OK keeps it as one step.
 */
@RunWith(RobolectricTestRunner.class)
public class MyKitPreviewTest {

    /**
     * Built by openMyKit; still null if a test failed before that.
     */
    private ActivityController<MakeupEditActivity> mController;

    @After
    public void leaveEditor() throws Exception {
        // Lets pending editor work finish, then runs up to five seconds of main-looper work, so
        // nothing the test posted fires after destroy.
        EditorRobot.settle();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /** The user's kit, then the editor on a model photo at its My Kit tab. */
    private MakeupEditActivity openMyKit(BaseFunctionModel... kit) throws Exception {
        ArrayList<BaseFunctionModel> models = new ArrayList<>();
        for (BaseFunctionModel model : kit) {
            models.add(model);
        }
        // The app's start loads the saved kit (MykitInitTask); the user's kit is set after that.
        EditorRobot.waitFor(() -> StartInitManager.getInstance(RuntimeEnvironment.getApplication())
                .isTaskDone(MykitInitTask.class));
        MyKitManager.getInstance().replaceFunctions(models);
        // Granted before setup(), which takes the activity through create, start and resume in one
        // call, so any permission check made on start sees the grant.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_FROM_MODEL_PHOTO, true)
                .putExtra(MakeupEditActivity.EXTRA_MODEL_SELECT, 1);
        mController = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup();
        MakeupEditActivity activity = mController.get();
        EditorRobot.settle();
        // A non-null bitmap in the edit controller means that the model photo has loaded before
        // the My Kit tab is opened.
        assertNotNull(history(activity).getBitmap());
        EditorRobot.click(activity.findViewById(R.id.btn_mykit));
        EditorRobot.settle();
        return activity;
    }

    /**
     * Reads the private mEditController by reflection, so the field's name must stay as written
     * here.
     */
    private static EditController history(MakeupEditActivity activity) throws Exception {
        Field field = MakeupEditActivity.class.getDeclaredField("mEditController");
        field.setAccessible(true);
        return (EditController) field.get(activity);
    }

    private static void tap(View menuRoot, int position) throws InterruptedException {
        RecyclerView menu = menuRoot.findViewById(R.id.rv_mykit_menu);
        // View holders exist only for laid-out rows; waiting for the one at this position lets the
        // click hit a real item view.
        EditorRobot.waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        EditorRobot.click(menu.findViewHolderForAdapterPosition(position).itemView);
        EditorRobot.settle();
    }

    /** Taps a kit item in the My Kit tab and waits for its preview to find the face and show. */
    private static <T extends BaseMyKitEffectComponent<?, ?>> T openPreview(MakeupEditActivity activity, int item,
            Class<T> type) throws InterruptedException {
        tap(activity.findViewById(R.id.mykit_root), item);
        // Both checks run again on each poll, so the fragment is found and its compare button is
        // visible at the same moment.
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, type) != null
                && EditorRobot.tool(activity, type).btnOri.getVisibility() == View.VISIBLE);
        return EditorRobot.tool(activity, type);
    }

    /** The id of the filter the preview draws: the filter data its presenter hands the renderer. */
    private static int drawnFilter(MyKitFilterComponent preview) throws Exception {
        // Fields are looked up by string, so renaming filterData or mFilterId breaks this at run
        // time; getDeclaredField on the value's runtime class finds mFilterId only if that class
        // itself declares it.
        Field data = FilterEffectPresenter.class.getDeclaredField("filterData");
        data.setAccessible(true);
        Object filter = data.get(preview.mPresenter);
        Field id = filter.getClass().getDeclaredField("mFilterId");
        id.setAccessible(true);
        return id.getInt(filter);
    }

    @Test
    public void anotherFilterPickedInTheFilterPreviewIsDrawnAndOkKeepsIt() throws Exception {
        FilterPackManager.INSTANCE.load();
        MakeupEditActivity activity = openMyKit(new FilterFunctionModel("101", "Warm", 0, "", null),
                new FilterFunctionModel("103", "Mono", 0, "", null));
        MyKitFilterComponent preview = openPreview(activity, 0, MyKitFilterComponent.class);
        // The first kit item, Warm, is drawn as filter 101.
        assertEquals(101, drawnFilter(preview));

        // Position 1 of the preview's own menu is Mono, so after the tap the presenter must hold
        // 103.
        tap(preview.requireView(), 1);
        assertEquals(103, drawnFilter(preview));
        EditorRobot.click(preview.requireView().findViewById(R.id.btn_ok));
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, MyKitFilterComponent.class) == null);
        // OK closed the preview and recorded an undoable step.
        assertTrue(history(activity).canUndo());
    }

    @Test
    public void rightAfterTheAppStartsAKitFilterOpensItsPreviewAndTheManagerListsTheFilters() throws Exception {
        // Only the app's start loads the filter packs: no filter screen has been open.
        FilterPacksTest.resetFilterState();
        // The filter state was reset just before, so the preview below must get filter 102 from
        // start-up loading alone.
        MakeupEditActivity activity = openMyKit(new FilterFunctionModel("102", "Cool", 0, "", null));
        MyKitFilterComponent preview = openPreview(activity, 0, MyKitFilterComponent.class);
        assertEquals(102, drawnFilter(preview));

        MakeupMykitManageActivity manager = Robolectric.buildActivity(MakeupMykitManageActivity.class).setup().get();
        ViewPager pages = manager.findViewById(R.id.viewpager);
        // Page 3 is where the manager's filter list is read; settle lets that page's view be
        // created before the list inside it is read.
        pages.setCurrentItem(3);
        EditorRobot.settle();
        RecyclerView filters = ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).requireView()
                .findViewById(R.id.recyclerview);
        assertEquals(3, filters.getAdapter().getItemCount());
        // Three filters are both counted by the adapter and laid out as children, right after
        // start-up.
        assertEquals(3, filters.getChildCount());
    }

    @Test
    public void anotherLookPickedInTheMakeupPreviewIsDrawnAndOkKeepsIt() throws Exception {
        MakeupEditActivity activity = openMyKit(new MakeupFunctionModel("1", "Look 1", 0, ""),
                new MakeupFunctionModel("2", "Look 2", 0, ""));
        // Waits until the makeup repository reports finished, so look(1) and look(2) can be read
        // from it.
        EditorRobot.waitFor(MakeupRepository.getInstance()::isFinished);
        MyKitMakeupComponent preview = openPreview(activity, 0, MyKitMakeupComponent.class);
        // The makeup kernel draws the face with the parts its data source (the presenter) gives.
        assertEquals(look(1), preview.mPresenter.getMakeupParams(0).keySet());

        // Sets Look 1 to 30, so its strength can be told apart from what Look 2 shows.
        preview.seekBar.setProgress(30);

        tap(preview.requireView(), 1);
        // After the tap the presenter gives the parts of Look 2.
        assertEquals(look(2), preview.mPresenter.getMakeupParams(0).keySet());
        // Each look keeps its own strength.
        assertEquals(70, preview.seekBar.getProgress());
        // Back on Look 1 the bar returns to 30, so the value set earlier was kept for that look
        // and not replaced by Look 2's 70.
        tap(preview.requireView(), 0);
        assertEquals(30, preview.seekBar.getProgress());
        tap(preview.requireView(), 1);
        // Ends on Look 2 before OK, so the kept step is for the look picked second.
        EditorRobot.click(preview.requireView().findViewById(R.id.btn_ok));
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, MyKitMakeupComponent.class) == null);
        assertTrue(history(activity).canUndo());
    }

    @Test
    public void eachFilterOfAMixedKitKeepsItsOwnStrength() throws Exception {
        FilterPackManager.INSTANCE.load();
        MakeupEditActivity activity = openMyKit(new SmoothFunctionModel(),
                new FilterFunctionModel("101", "Warm", 0, "", null), new FilterFunctionModel("103", "Mono", 0, "", null));
        // Position 1 of the My Kit tab is Warm, since Smooth takes position 0 in this mixed kit.
        MyKitFilterComponent preview = openPreview(activity, 1, MyKitFilterComponent.class);
        preview.seekBar.setProgress(30);

        // The preview's own menu lists the kit's filters only: Warm, Mono.
        tap(preview.requireView(), 1);
        // Mono shows 70, not the 30 set on Warm.
        assertEquals(70, preview.seekBar.getProgress());
        tap(preview.requireView(), 0);
        // Back on Warm the 30 set earlier returns.
        assertEquals(30, preview.seekBar.getProgress());
    }

    private static Set<Integer> look(int id) {
        // The parts of a look as the repository holds them; the preview's params key set must
        // equal this set.
        return MakeupRepository.getInstance().getMakeupById(id).getMakeupParams().keySet();
    }
}
