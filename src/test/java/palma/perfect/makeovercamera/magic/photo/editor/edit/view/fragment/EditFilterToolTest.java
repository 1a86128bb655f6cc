/*
 * Exercises the editor's Filter tool under Robolectric: opening it from the filter tab, picking
 * rows of its strip, pressing OK or cancel, and dragging the strength bar. openFilterTool brings
 * the strip to a known state with the Classic group's filters laid out. row finds a strip row by
 * the name it shows, and history reads the activity's private edit controller by reflection so
 * tests can ask whether a step was recorded. Results are observed through canUndo, whether the
 * tool is present, the thumbnail's drawable and BeautyConfig's stored values. The @After step
 * drains pending main-looper work before the activity is torn down.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.tool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

/**
 * The editor's Filter tool from its tab: the strip shows each filter rendered on the user's photo,
 * a picked filter is kept by OK as one history step, and cancel keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFilterToolTest {

    /**
     * Product id of the premium Glow pack; the same constant goes into the pack's JSON and into
     * its free-use count, so the two always match.
     */
    private static final String GLOW = "palma.perfect.makeovercamera.magic.photo.editor.filter_glow";

    private ActivityController<MakeupEditActivity> mController;

    @After
    public void leaveEditor() {
        // Runs five seconds of queued main-looper work, such as the strip's delayed jump to the
        // last group, so nothing the test posted fires after the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /** Opens the Filter tab and the Classic group of its strip; returns the strip. */
    private RecyclerView openFilterTool(MakeupEditActivity activity) throws Exception {
        click(activity.findViewById(R.id.btn_filter));
        waitFor(() -> tool(activity, EditFilterFragment.class) != null);
        View tool = tool(activity, EditFilterFragment.class).requireView();
        // The strip is looked up only after it exists in the tool's layout; waitFor polls until
        // then.
        waitFor(() -> tool.findViewById(R.id.rv_camera_filter_container) != null);
        RecyclerView strip = tool.findViewById(R.id.rv_camera_filter_container);
        // Classic is a group header row, so finding it means the strip has bound its rows.
        waitFor(() -> row(strip, "Classic") != null);
        // The strip opens on the last used filter's group (500 ms after it is shown); else the user
        // opens Classic.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second the delayed jump has happened if it was going to; Classic is clicked only
        // when its filters are not showing yet.
        if (row(strip, "Warm") == null) {
            click(row(strip, "Classic"));
        }
        // Warm is one of Classic's filters, so once its row exists the strip is ready for picks.
        waitFor(() -> row(strip, "Warm") != null);
        return strip;
    }

    /** The editor's history of steps. */
    private static EditController history(MakeupEditActivity activity) throws Exception {
        // mEditController is private and is looked up by this exact string, so renaming the field
        // breaks these tests at run time, not at compile time.
        Field field = MakeupEditActivity.class.getDeclaredField("mEditController");
        field.setAccessible(true);
        return (EditController) field.get(activity);
    }

    /** The strip row whose name reads text. */
    public static View row(RecyclerView strip, String text) {
        // Only the children currently laid out are scanned, so a row scrolled off screen is
        // reported as null; callers scroll or wait first.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            TextView name = child.findViewById(R.id.tv_filter_group_name);
            // Group headers carry tv_filter_group_name and filter rows carry tv_filter_name;
            // trying both lets one search find either kind.
            if (name == null) {
                name = child.findViewById(R.id.tv_filter_name);
            }
            // The match is exact, so searching for "Glow" does not return the "Glow 1" filter row.
            if (name != null && text.contentEquals(name.getText())) {
                return child;
            }
        }
        // Null means that no laid-out row shows the text yet, which is what the waitFor calls poll
        // on.
        return null;
    }

    @Test
    public void aPickedFilterIsKeptByOkAsOneStepWhileNoneOrCancelKeepNothing() throws Exception {
        // No filter used before (BeautyConfig keeps its store for the process).
        BeautyConfig.setFilterId(RuntimeEnvironment.getApplication(), 0);
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();

        // The tool opens on "None": OK then keeps nothing, like cancel after a pick.
        openFilterTool(activity);
        // OK with the tool still on "None" must leave the history empty.
        click(tool(activity, EditFilterFragment.class).requireView().findViewById(R.id.btn_ok));
        waitFor(() -> tool(activity, EditFilterFragment.class) == null);
        assertFalse(history(activity).canUndo());
        // Each openFilterTool call reopens the tool, since the OK and cancel above closed it.
        click(row(openFilterTool(activity), "Warm").findViewById(R.id.iv_filter_icon));
        click(tool(activity, EditFilterFragment.class).requireView().findViewById(R.id.btn_cancel));
        waitFor(() -> tool(activity, EditFilterFragment.class) == null);
        assertFalse(history(activity).canUndo());

        // Each thumbnail is the user's photo rendered with its filter by the app's Glide loader
        // (FilterModelLoader, FilterBitmapFetcher); Glide has no other loader for the request.
        ImageView thumbnail = row(openFilterTool(activity), "Warm").findViewById(R.id.iv_filter_icon);
        // The icon holds a BitmapDrawable only once the rendered thumbnail has loaded; until then
        // the test keeps polling.
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);

        click(thumbnail);
        click(tool(activity, EditFilterFragment.class).requireView().findViewById(R.id.btn_ok));
        waitFor(() -> tool(activity, EditFilterFragment.class) == null);
        // OK after a real pick records a step.
        assertTrue(history(activity).canUndo());
        history(activity).undo();
        // One undo empties the history, so OK recorded exactly one step.
        assertFalse(history(activity).canUndo());
    }

    @Test
    public void aPremiumFilterPickedAfterAFreeOneAsksToBuyInsteadOfSaving() throws Exception {
        // The user has downloaded the premium Glow pack and used up its free uses; unpaid.
        FilterGroup glow = new Gson().fromJson("{\"packId\": 202, \"packName\": \"Glow\", \"productStatus\": 2,"
                + " \"productID\": \"" + GLOW + "\", \"filterInfos\": [{\"filterId\": 2021, \"filterName\": \"Glow 1\","
                + " \"filterAlpha\": 80, \"filterConfig\": \"filterConfig.plist\"}]}", FilterGroup.class);
        // Both the filter and its pack are flagged as downloaded before the manager receives the
        // group.
        glow.getFilterInfos().get(0).setDownloaded(true);
        glow.setDownloaded(true);
        FilterPackManager.INSTANCE.load();
        // Waits until FilterGroupCache reports a downloaded filter, so the load started above has
        // run before Glow is added.
        waitFor(FilterGroupCache::hasDownloadedFilter);
        FilterPackManager.INSTANCE.onGroupDownloaded(glow);
        // Zero free uses are left for Glow, so picking it needs a purchase.
        PurchaseFreeUtilsKt.setProductFreeTimes(GLOW, 0);
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();

        RecyclerView strip = openFilterTool(activity);
        // Warm, a free filter, is picked first, so Glow is picked after a free one.
        click(row(strip, "Warm").findViewById(R.id.iv_filter_icon));
        // Scrolls to the last item so that the rows at the end of the strip are laid out before
        // Glow is searched for.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        waitFor(() -> row(strip, "Glow") != null);
        click(row(strip, "Glow"));
        // Opening Glow adds its filter rows, so the strip is scrolled to its end again before Glow
        // 1 is searched for.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        waitFor(() -> row(strip, "Glow 1") != null);
        click(row(strip, "Glow 1").findViewById(R.id.iv_filter_icon));
        click(tool(activity, EditFilterFragment.class).requireView().findViewById(R.id.btn_ok));

        // The tool is still open and no step was recorded, so OK did not keep the unpaid filter.
        assertNotNull(tool(activity, EditFilterFragment.class));
        assertFalse(history(activity).canUndo());
    }

    @Test
    public void theStrengthHasAFloorOfFiveAndIsKeptForItsFilterOnly() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        click(row(openFilterTool(activity), "Warm").findViewById(R.id.iv_filter_icon));
        View tool = tool(activity, EditFilterFragment.class).requireView();
        // The strength row turns visible only after a filter is picked, so the bar is used only
        // after that.
        waitFor(() -> tool.findViewById(R.id.rl_sb).getVisibility() == View.VISIBLE);

        SeekBar bar = tool.findViewById(R.id.sb_filter);
        long now = SystemClock.uptimeMillis();
        // Touches at half the bar's height; the drag starts at half its width and moves to x = 0,
        // the bar's left edge.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, y, 0));

        // Dragging to the far left still shows 5, the floor.
        assertEquals("5", ((TextView) tool.findViewById(R.id.tv_filter_alpha)).getText().toString());
        // Warm, id 101, stores a value of 5 while its stored seek position stays 0.
        assertEquals(5, BeautyConfig.getFilterValue(101, activity));
        assertEquals(0, BeautyConfig.getFilterSb(101, activity));
        // Filter 102 was never touched, so its value stays 0: the strength is kept for each filter
        // id on its own.
        assertEquals(0, BeautyConfig.getFilterValue(102, activity));
    }
}
