package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.makeup.library.common.util.AppExecutors;
import com.meitu.library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.presenter.MyKitBottomPresenter;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyKitManagerTest {

    private static void awaitDiskWrites() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AppExecutors.diskIO().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        Thread.sleep(200);
    }

    @Test
    public void savedKitIsLoadedAtStartAndLockedFiltersDropOut() throws Exception {
        ArrayList<BaseFunctionModel> kit = new ArrayList<>();
        kit.add(new FilterFunctionModel("101", "Warm", 0, "file:///android_asset/filter/classic/101/icon.png", null));
        kit.add(new FilterFunctionModel("2021", "Glow 1", 2, "", "palma.perfect.makeovercamera.magic.photo.editor.filter_glow"));
        MyKitBottomPresenter presenter = new MyKitBottomPresenter();
        assertTrue(presenter.hasFreeOrUnlocked(kit));
        presenter.saveModels(kit);
        assertEquals(2, MyKitManager.getInstance().getFunctions().size());
        awaitDiskWrites();

        MyKitManager manager = MyKitManager.getInstance();
        manager.loadFunctions();
        assertEquals(kit, manager.getFunctions());

        manager.removeUnavailable();
        assertTrue(manager.containsFilter("101"));
        assertFalse(manager.containsFilter("2021"));
        awaitDiskWrites();
        manager.loadFunctions();
        assertEquals(1, manager.getFunctions().size());
    }
}
