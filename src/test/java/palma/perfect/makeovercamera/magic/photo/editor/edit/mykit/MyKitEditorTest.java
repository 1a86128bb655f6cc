/*
 * Checks that a kit of functions stored through MyKitManager shows in the editor's My Kit menu and
 * that tapping a row opens the matching tool. openEditor replaces the kit, writes a flat-coloured
 * JPEG to the cache directory, starts MakeupEditActivity on that path, and then clicks the My Kit
 * button. settle runs after each of these steps so that queued main-thread work and background
 * loading can finish first. find searches the whole fragment tree, so a tool nested under another
 * fragment is still found.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meitu.library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.SmoothFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SmoothFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyKitEditorTest {

    /**
     * Twenty rounds of a 100 ms sleep followed by draining the main looper, about two seconds in
     * all. Work that a background thread posts to the main thread during a sleep is then run
     * before the test goes on.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search: it tests each fragment of this manager, then recurses into that
     * fragment's child manager. It returns the first match, or null when no fragment at any depth
     * matches.
     */
    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static FragmentActivity openEditor(BaseFunctionModel... models) throws Exception {
        AppUtils.init();
        ArrayList<BaseFunctionModel> kit = new ArrayList<>();
        for (BaseFunctionModel model : models) {
            kit.add(model);
        }
        // The kit is replaced before the editor is built, so the one-model kit is already in place
        // when the My Kit menu is filled.
        MyKitManager.getInstance().replaceFunctions(kit);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A 400 x 600 bitmap of a single colour, compressed to JPEG at quality 90, gives the
        // editor a real file to load from EXTRA_PATH.
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 160, 140));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_PATH, photo.getPath());
        FragmentActivity editor = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup().get();
        // The photo must finish loading before the My Kit button is clicked. The second settle
        // lets the menu lay out its rows.
        settle();
        editor.findViewById(R.id.btn_mykit).performClick();
        settle();
        return editor;
    }

    @Test
    public void theKitShowsInTheEditorsMyKitTabAndATapOpensTheTool() throws Exception {
        FragmentActivity editor = openEditor(new SmoothFunctionModel());
        RecyclerView menu = editor.findViewById(R.id.rv_mykit_menu);
        // One model was passed to openEditor, so exactly one row is expected.
        assertEquals(1, menu.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns a holder only for a row that has been laid out,
        // which the settle calls in openEditor allowed for.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertNotNull(find(editor.getSupportFragmentManager(), SmoothFragment.class));
    }
}
