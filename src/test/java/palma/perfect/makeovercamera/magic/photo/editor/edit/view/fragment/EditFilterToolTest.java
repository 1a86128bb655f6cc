package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.tool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;

/**
 * The editor's Filter tool from its tab: the strip shows each filter rendered on the user's photo,
 * a picked filter is kept by OK as one history step, and cancel keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFilterToolTest {

    private ActivityController<MakeupEditActivity> mController;

    @After
    public void leaveEditor() {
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
        waitFor(() -> tool.findViewById(R.id.rv_camera_filter_container) != null);
        RecyclerView strip = tool.findViewById(R.id.rv_camera_filter_container);
        waitFor(() -> row(strip, "Classic") != null);
        // The strip opens on the last used filter's group; else the user opens Classic.
        if (row(strip, "Warm") == null) {
            click(row(strip, "Classic"));
        }
        waitFor(() -> row(strip, "Warm") != null);
        return strip;
    }

    /** The editor's history of steps. */
    private static EditController history(MakeupEditActivity activity) throws Exception {
        Field field = MakeupEditActivity.class.getDeclaredField("mEditController");
        field.setAccessible(true);
        return (EditController) field.get(activity);
    }

    /** The strip row whose name reads text. */
    private static View row(RecyclerView strip, String text) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            TextView name = child.findViewById(R.id.tv_filter_group_name);
            if (name == null) {
                name = child.findViewById(R.id.tv_filter_name);
            }
            if (name != null && text.contentEquals(name.getText())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void aPickedFilterIsKeptByOkAsOneStepAndCancelKeepsNone() throws Exception {
        // The app's filters are loaded (the camera's strip starts this).
        FilterPackManager.INSTANCE.load();
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();

        click(row(openFilterTool(activity), "Warm").findViewById(R.id.iv_filter_icon));
        click(tool(activity, EditFilterFragment.class).requireView().findViewById(R.id.btn_cancel));
        waitFor(() -> tool(activity, EditFilterFragment.class) == null);
        assertFalse(history(activity).canUndo());

        // Each thumbnail is the user's photo rendered with its filter by the app's Glide loader
        // (FilterModelLoader, FilterBitmapFetcher); Glide has no other loader for the request.
        ImageView thumbnail = row(openFilterTool(activity), "Warm").findViewById(R.id.iv_filter_icon);
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);

        click(thumbnail);
        click(tool(activity, EditFilterFragment.class).requireView().findViewById(R.id.btn_ok));
        waitFor(() -> tool(activity, EditFilterFragment.class) == null);
        assertTrue(history(activity).canUndo());
        history(activity).undo();
        assertFalse(history(activity).canUndo());
    }
}
