/*
 * Checks a config load when the server can't be reached and no config is cached. The manager must
 * report failure, post an error event last, and remove the stored ETag. The test registers itself
 * with the default EventBus, so refresh and error events land in one list in the order they are
 * posted.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meitu.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigErrorEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigRefreshEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FilterStoreTest {
    /**
     * Collects both event types in arrival order, so the test can check which one came last.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(FilterConfigRefreshEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(FilterConfigErrorEvent event) {
        events.add(event);
    }

    @Test
    public void unreachableServerWithoutCacheShowsTryAgainAndDropsTheETag() throws Exception {
        FilterPacksTest.resetFilterState();
        // Seeds a stored ETag so the test can see the failed load remove it.
        PreferenceHelper.getInstance().putString("filter_config_etag2", "\"stale\"");
        String server = System.getProperty("standin.server.url");
        // The previous server URL is saved first and written back in finally, so later tests read
        // their own server again.
        System.setProperty("standin.server.url", "http://127.0.0.1:9/");
        EventBus.getDefault().register(this);
        try {
            FilterPackManager.INSTANCE.load();
            FilterPacksTest.awaitLoad();
        } finally {
            if (server != null) {
                System.setProperty("standin.server.url", server);
            }
        }

        assertTrue(FilterPackManager.INSTANCE.isLoadFailed());
        // Only the last event is checked, so refresh events posted earlier in the load don't fail
        // the test.
        assertTrue(events.get(events.size() - 1) instanceof FilterConfigErrorEvent);
        assertNull(PreferenceHelper.getInstance().getString("filter_config_etag2", null));
    }
}
