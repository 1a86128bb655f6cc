package palma.perfect.makeovercamera.magic.photo.editor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.makeup.library.http.DataModel;
import com.makeup.library.http.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdIds;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertInfos;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.TaskInfos;

@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

    /**
     * Holds the outcome of one callback. done is volatile so that a write made on the thread
     * running onResponse is seen by the polling loop in await.
     */
    private abstract static class Answer<T> extends ApiCallback<T> {
        volatile boolean done;
        boolean success;
        DataModel<T> model;

        @Override
        public void onResponse(boolean success, String code, String message, DataModel<T> dataModel) {
            this.success = success;
            model = dataModel;
            done = true;
        }

        /**
         * Polls up to 500 times at 10 ms, about five seconds in all. Each round runs the pending
         * main-looper tasks so that callbacks posted to the main thread get delivered. The test
         * fails if no answer arrived; otherwise await returns this so its fields can be read in
         * the same expression.
         */
        Answer<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(done);
            return this;
        }
    }

    @After
    public void restoreServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void bannersAndTasksComeFromTheServerAndAnUnreachableServerAnswersFailure() throws Exception {
        String base = StandInServer.start();
        // The empty braces make a concrete subclass, since Answer is abstract.
        Answer<AdvertInfos> banners = new Answer<AdvertInfos>() { };
        AdvertApi.requestAdverts(banners, false);
        assertTrue(banners.await().success);
        assertEquals(2, banners.model.data.getAdInfos().size());
        assertTrue(banners.model.data.getAdInfos().get(0).getAdPicture().startsWith(base));

        Answer<TaskInfos> tasks = new Answer<TaskInfos>() { };
        TaskApi.requestTasks(tasks);
        assertTrue(tasks.await().success);

        System.setProperty("standin.server.url", "http://127.0.0.1:1/");
        Answer<AdvertInfos> none = new Answer<AdvertInfos>() { };
        AdvertApi.requestAdverts(none, false, AdIds.PopUpDialog);
        assertFalse(none.await().success);
    }
}
