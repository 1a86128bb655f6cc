/*
 * Robolectric tests for loading the filter packs, plus static helpers that the other filter tests
 * reuse. resetFilterState clears the static fields of FilterPackManager and FilterGroupCache by
 * reflection, so each test starts from empty state. awaitLoad polls the manager's loading flag
 * while draining the main looper, so callbacks posted there run. The one test loads the preset
 * config and checks the visible group strip and one bundled filter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meitu.library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FilterPacksTest {

    /**
     * The filter state lives in process-wide singletons; each test starts from a fresh process.
     */
    public static void resetFilterState() throws ReflectiveOperationException {
        // Nulling these fields makes load() build them again. Each name must match a private
        // static field exactly, or getDeclaredField throws NoSuchFieldException.
        for (String name : new String[]{"configData", "onlineConfig", "presetGroups"}) {
            set(FilterPackManager.class, name, null);
        }
        // Setting every flag back to false stops an in-progress or ready state left by an earlier
        // test from making load() skip its work.
        for (String name : new String[]{"localLoaded", "fetching", "refreshing", "configReady"}) {
            set(FilterPackManager.class, name, false);
        }
        ((java.util.List<?>) field(FilterPackManager.class, "removedGroups").get(null)).clear();
        ((java.util.Map<?, ?>) field(FilterGroupCache.class, "groupCache").get(null)).clear();
        ((android.util.SparseArray<?>) field(FilterGroupCache.class, "groupsByType").get(null)).clear();
    }

    /**
     * getDeclaredField finds only fields declared on that class, not inherited ones. Static fields
     * are then read or written with a null target.
     */
    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }

    public static void awaitLoad() throws InterruptedException {
        // Polls at most 500 times with a 20 ms sleep, about ten seconds in all. It idles the main
        // looper each round so that callbacks the loader posts there can run.
        for (int i = 0; i < 500 && FilterPackManager.INSTANCE.isLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last pause and idle let callbacks posted just as the loading flag dropped run before
        // the test asserts.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetConfigFillsTheStripWithNoneFirstAndGetMoreLast() throws Exception {
        resetFilterState();
        FilterPackManager.INSTANCE.load();
        awaitLoad();

        // The visible strip must open with the None entry and close with the get-more entry, with
        // Classic right after None holding three filters.
        ArrayList<FilterGroupBean> groups = FilterGroupCache.getVisibleGroups();
        assertEquals(FilterGroupBean.ID_NONE, groups.get(0).packId);
        assertEquals(FilterGroupBean.ID_GET_MORE, groups.get(groups.size() - 1).packId);
        FilterGroupBean classic = groups.get(1);
        assertEquals("Classic", classic.name);
        assertEquals(3, classic.filters.size());

        // Filter 101 is bundled in group 1, so its config path points into the assets folder and
        // pack 1 needs no download.
        FilterBean warm = FilterGroupCache.findFilterById(101);
        assertNotNull(warm);
        assertTrue(warm.isFromAssets());
        assertEquals(1, warm.getGroupId());
        assertEquals("filter/classic/101/filterConfig.plist", warm.getConfigPath());
        assertFalse(FilterPackManager.INSTANCE.needDownload(1));
    }
}
