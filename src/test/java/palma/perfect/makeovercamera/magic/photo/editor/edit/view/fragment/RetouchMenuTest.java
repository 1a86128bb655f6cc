/*
 * Walks every constant of the editor's edit menu enum in turn. For each one it opens the menu,
 * picks the item, waits for the matching tool fragment and for the shared executor to drain, then
 * taps cancel. After each cancel, the red sum of the shown image must equal the one taken before
 * the loop, and the editor's undo button must stay hidden. Constants are matched to tool classes
 * through a table indexed by ordinal, and the activity is torn down after the test.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.redSum;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.shownImage;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.tool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.os.Looper;
import android.view.View;

import com.makeup.library.common.util.AppExecutors;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.glitter.GlitterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte.MatteFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.EditMenuAdapter.EditFunc;

/**
 * The editor's retouch menu: each item opens its tool by route, and cancel leaves the photo as it was.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetouchMenuTest {

    /**
     * Indexed by EditFunc ordinal, so entry i is the fragment class expected for the i-th
     * constant. Its order must follow the enum's declaration order, and a constant past the
     * twelfth entry would throw ArrayIndexOutOfBoundsException in the loop. MatteFragment is the
     * expected class at two positions, indexes 5 and 8.
     */
    private static final Class<?>[] TOOLS = {BeautyMagicFragment.class, SmoothFragment.class, SculptFragment.class,
            BlackEyeFragment.class, ScaleFragment.class, MatteFragment.class, HairDyeFragment.class,
            ReshapeFragment.class, MatteFragment.class, GlitterFragment.class, HeightenFragment.class, SkinFragment.class};

    private ActivityController<MakeupEditActivity> mController;

    @After
    public void leaveEditor() {
        // Null when the test failed before the editor was opened, and then there is nothing to
        // tear down.
        if (mController != null) {
            // The editor's closing animations end before it goes, so none is left for the next test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            mController.pause().stop().destroy();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyMenuItemOpensItsToolAndCancelKeepsThePhoto() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        // Baseline for the whole loop: every cancelled tool must leave the shown image with this
        // same sum.
        long before = redSum(shownImage(activity));
        for (EditFunc func : EditFunc.values()) {
            // Unchecked cast, silenced by the method's annotation; the table holds Class<?>
            // because Java cannot create an array of Class<? extends Fragment>.
            Class<? extends Fragment> toolClass = (Class<? extends Fragment>) TOOLS[func.ordinal()];
            click(activity.findViewById(R.id.btn_edit));
            waitFor(() -> tool(activity, EditMenuComponent.class) != null);
            tool(activity, EditMenuComponent.class).onItemClick(func);
            waitFor(() -> tool(activity, toolClass) != null);
            assertNotNull(func.name(), tool(activity, toolClass));
            // The tool's loading covers the screen until its first result is shown.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AppExecutors.getExecutor();
            // The cast assumes AppExecutors hands back a ThreadPoolExecutor. No active task and an
            // empty queue mean the tool's background work has ended before cancel is tapped.
            waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            click(tool(activity, toolClass).requireView().findViewById(R.id.btn_cancel));
            waitFor(() -> tool(activity, toolClass) == null);
            assertEquals(func.name(), before, redSum(shownImage(activity)));
            // A hidden undo button shows that cancel added no history step; func.name() in each
            // message names the item that failed.
            assertEquals(func.name(), View.GONE, activity.findViewById(R.id.btn_undo).getVisibility());
        }
    }
}
