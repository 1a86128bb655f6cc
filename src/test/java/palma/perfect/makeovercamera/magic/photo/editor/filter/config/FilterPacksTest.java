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

    static void awaitLoad() throws InterruptedException {
        for (int i = 0; i < 500 && FilterPackManager.INSTANCE.isLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetConfigFillsTheStripWithNoneFirstAndGetMoreLast() throws InterruptedException {
        FilterPackManager.INSTANCE.load();
        awaitLoad();

        ArrayList<FilterGroupBean> groups = FilterGroupCache.getVisibleGroups();
        assertEquals(FilterGroupBean.ID_NONE, groups.get(0).packId);
        assertEquals(FilterGroupBean.ID_GET_MORE, groups.get(groups.size() - 1).packId);
        FilterGroupBean classic = groups.get(1);
        assertEquals("Classic", classic.name);
        assertEquals(3, classic.filters.size());

        FilterBean warm = FilterGroupCache.findFilterById(101);
        assertNotNull(warm);
        assertTrue(warm.isFromAssets());
        assertEquals(1, warm.getGroupId());
        assertEquals("filter/classic/101/filterConfig.plist", warm.getConfigPath());
        assertFalse(FilterPackManager.INSTANCE.needDownload(1));
    }
}
