package palma.perfect.makeovercamera.magic.photo.editor.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupReloadEvent;

/**
 * My Kit keeps its makeup entries until the makeup list has finished loading; the list loads in
 * the background and its readers hear of it through MakeupReloadEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupRepositoryTest {

    public static class Reader {
        int reloads;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MakeupReloadEvent event) {
            reloads++;
        }
    }

    @Test
    public void theListLoadsInTheBackgroundAndTellsItsReadersOnce() throws Exception {
        Reader reader = new Reader();
        EventBus.getDefault().register(reader);
        MakeupRepository repository = MakeupRepository.getInstance();
        // The repository is one per process: a test that opened the makeup screen may have loaded it.
        boolean loadedBefore = repository.isFinished();

        repository.getMakeupList();
        repository.startLoad();
        for (int i = 0; i < 200 && !repository.isFinished(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(repository.isFinished());
        assertEquals(loadedBefore ? 0 : 1, reader.reloads);
        EventBus.getDefault().unregister(reader);
    }
}
