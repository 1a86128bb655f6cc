package palma.perfect.makeovercamera.magic.photo.editor.beautymagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.ProcessInitTask;

/**
 * Beauty Magic's parameters as the start-up task loads them, and the camera's beauty settings
 * that Beauty Magic takes over.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyMagicToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startUpLoadsTheDefaultsAndCameraSettingsAreTakenOverOnce() {
        new ProcessInitTask(0).i();
        // The shipped defaults: acne removal on, smooth at half strength.
        assertTrue(BeautyMagicTools.getItem(6).animated);
        assertEquals(0.5f, BeautyMagicTools.getItem(1).ratio, 0f);

        // The camera switches acne removal off and sets smoothing to level 4.
        BeautyConfig.setAcneEnabled(context, false);
        BeautyConfig.setSmoothLevel(context, 4);
        assertTrue(BeautyMagicTools.applyEffect(context, 6, true));
        assertTrue(BeautyMagicTools.applyEffect(context, 1, true));
        assertFalse(BeautyMagicTools.getItem(6).animated);
        assertEquals(0.7f, BeautyMagicTools.getItem(1).ratio, 0f);

        // Taken over once: an edit made in Beauty Magic afterwards is not overwritten.
        assertFalse(BeautyMagicTools.applyEffect(context, 6, true));
        // A later camera change is taken over again.
        BeautyConfig.setAcneEnabled(context, true);
        assertTrue(BeautyMagicTools.applyEffect(context, 6, true));
        assertTrue(BeautyMagicTools.getItem(6).animated);
    }

    @Test
    public void onlyItemsThatDifferFromTheDefaultsCountAsChanges() {
        BeautyMagicTools.init(context);
        BeautyMagicAdapter.BeautyMagicItem item = BeautyMagicTools.getItem(2);
        assertFalse(BeautyMagicTools.hasChanges(Collections.singletonList(item)));
        item.ratio = 0.4f;
        assertTrue(BeautyMagicTools.hasChanges(Collections.singletonList(item)));
        BeautyMagicTools.syncItemFromDefault(item);
        assertEquals(0f, item.ratio, 0f);
    }
}
