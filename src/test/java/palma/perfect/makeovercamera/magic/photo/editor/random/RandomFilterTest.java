/*
 * Checks RandomFilterManager against filters built in memory: a single group holding the given
 * ids, loaded with Robolectric's application context. One test draws ids repeatedly from a
 * two-filter set. The other records usages and reads the stored weights back through BeautyConfig,
 * first from the same manager and then after a new manager loads a larger set.
 */
package palma.perfect.makeovercamera.magic.photo.editor.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;

@RunWith(RobolectricTestRunner.class)
public class RandomFilterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one group, with id 0 and the name Classic, holding a filter per id named "F" plus
     * that id. Each filter is also given the group back through setGroup, so a filter's group and
     * the group's list agree.
     */
    private static ArrayList<FilterGroupBean> groups(int... filterIds) {
        FilterGroupBean group = new FilterGroupBean(0, "Classic");
        for (int id : filterIds) {
            FilterBean filter = new FilterBean(id, "F" + id);
            filter.setGroup(group);
            group.filters.add(filter);
        }
        ArrayList<FilterGroupBean> groups = new ArrayList<>();
        groups.add(group);
        return groups;
    }

    @Test
    public void drawsAvoidTheRecentFiltersAndDoNotLoopWhenAllAreRecent() {
        RandomFilterManager manager = new RandomFilterManager();
        manager.loadFilters(context, groups(11, 12));
        // The first draw only serves as the reference for the draw that follows it.
        int last = manager.randomFilterId();
        for (int i = 0; i < 20; i++) {
            int next = manager.randomFilterId();
            // With filters 11 and 12 loaded, only those ids may come out. Twenty draws in a row
            // also show that drawing returns rather than spinning once both ids count as recent.
            assertTrue(next == 11 || next == 12);
            // Only the draw right after the first must differ from it; later draws may repeat,
            // which the test allows because both ids are then recent.
            if (i == 0) {
                assertNotEquals(last, next);
            }
        }
    }

    @Test
    public void fifthUseRaisesTheWeightAndIsKeptForFiltersAddedLater() {
        RandomFilterManager manager = new RandomFilterManager();
        manager.loadFilters(context, groups(11, 12));
        for (int i = 0; i < 5; i++) {
            manager.recordUsage(context, 11);
        }
        // After five recordUsage calls for id 11, the stored count read back through BeautyConfig
        // must be 2.
        assertEquals(2, BeautyConfig.getRandomFilterBeans(context).get(11).getCount());

        // The new manager reads 11's stored count of 2 and must keep it while loading a third
        // filter. Five uses of the new id 13 must then raise 13 to 2 as well.
        RandomFilterManager reloaded = new RandomFilterManager();
        reloaded.loadFilters(context, groups(11, 12, 13));
        for (int i = 0; i < 5; i++) {
            reloaded.recordUsage(context, 13);
        }
        assertEquals(2, BeautyConfig.getRandomFilterBeans(context).get(11).getCount());
        assertEquals(2, BeautyConfig.getRandomFilterBeans(context).get(13).getCount());
    }
}
