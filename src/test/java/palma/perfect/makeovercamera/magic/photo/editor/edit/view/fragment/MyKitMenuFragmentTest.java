/*
 * Tests MyKitMenuFragment hosted on a plain FragmentActivity under Robolectric. saveKit stores a
 * kit through MyKitManager and waits on the disk executor. showMenu adds the fragment with a
 * display type and lays out its list at a fixed size. Each test then checks the list's item count,
 * the empty placeholder, or what a click sends on: tool clicks are caught by a fetcher installed
 * on EditARouter, and filter clicks by registering this instance on the default EventBus, whose
 * FilterEvent handler collects into received.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.makeup.library.common.util.AppExecutors;
import com.meitu.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.MatteFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.SmoothFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.FilterEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyKitMenuFragmentTest {
    /**
     * Events the subscriber method below collects; JUnit makes a new instance for each test, so
     * the list starts empty.
     */
    private final List<Object> received = new ArrayList<>();

    @Subscribe
    public void onEvent(FilterEvent event) {
        received.add(event);
    }

    @After
    public void tearDown() {
        // Removes this instance from the process-wide default bus, so a later test's instance is
        // not joined by a stale subscriber.
        EventBus.getDefault().unregister(this);
    }

    private static void saveKit(BaseFunctionModel... models) throws InterruptedException {
        ArrayList<BaseFunctionModel> kit = new ArrayList<>();
        for (BaseFunctionModel model : models) {
            kit.add(model);
        }
        MyKitManager.getInstance().replaceFunctions(kit);
        CountDownLatch done = new CountDownLatch(1);
        // Queues a marker task on the disk executor and waits up to five seconds for it to run.
        AppExecutors.diskIO().execute(done::countDown);
        // await returns false on timeout, which fails the test before the menu is shown.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static RecyclerView showMenu(MyKitMenuFragment.DisplayTypeEnum type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyKitMenuFragment menu = new MyKitMenuFragment();
        Bundle args = new Bundle();
        // The fragment gets its display type from this argument key; ALL or FILTER decides which
        // kit items it lists.
        args.putSerializable(MyKitMenuFragment.DISPLAY_TYPE, type);
        menu.setArguments(args);
        // commitNow attaches the fragment at once, and the idle then runs any work it posted to
        // the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_mykit_menu);
        // An explicit measure and layout at 1080 by 240 pixels gives the list bounds, so it binds
        // the view holders that findViewHolderForAdapterPosition later returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 240);
        return list;
    }

    @Test
    public void theSavedKitShowsAndLockedPaidToolsDropOut() throws Exception {
        saveKit(new SmoothFunctionModel(), new MatteFunctionModel(),
                new FilterFunctionModel("101", "Warm", 0, "", null));

        RecyclerView list = showMenu(MyKitMenuFragment.DisplayTypeEnum.ALL);

        // Three models were saved but only two are listed, so one of them is left out of the menu.
        assertEquals(2, list.getAdapter().getItemCount());
        // The empty placeholder sits beside the list in the same parent and is INVISIBLE, not
        // GONE, while the kit has items.
        assertEquals(View.INVISIBLE, ((View) list.getParent()).findViewById(R.id.rv_mykit_menu_empty).getVisibility());
    }

    @Test
    public void anEmptyKitShowsTheEmptySlots() throws Exception {
        saveKit();

        RecyclerView list = showMenu(MyKitMenuFragment.DisplayTypeEnum.ALL);

        // An empty kit gives zero rows and a visible placeholder.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.rv_mykit_menu_empty).getVisibility());
    }

    @Test
    public void aToolItemOpensItsToolThroughTheEditorRoute() throws Exception {
        saveKit(new SmoothFunctionModel());
        List<BaseEditFragment> opened = new ArrayList<>();
        // The fetcher records each fragment that the router hands it, so the click's result can be
        // read back.
        EditARouter.FragmentFetcher fetcher = (fragment, last, anim) -> opened.add(fragment);
        EditARouter.getInstance().setFetcher(fetcher);
        try {
            RecyclerView list = showMenu(MyKitMenuFragment.DisplayTypeEnum.ALL);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
        } finally {
            EditARouter.getInstance().removeFetcher(fetcher);
        }

        assertEquals(1, opened.size());
        // Exactly one fragment was opened, and it is a SmoothFragment.
        assertEquals(SmoothFragment.class, opened.get(0).getClass());
    }

    @Test
    public void aFilterItemInTheFilterMenuIsSentToTheOpenFilterPreview() throws Exception {
        FilterPackManager.INSTANCE.load();
        // Polls at most 500 times with 20 ms sleeps, about ten seconds, and idles the main looper
        // each pass, until the filter packs stop loading.
        for (int i = 0; i < 500 && FilterPackManager.INSTANCE.isLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        saveKit(new SmoothFunctionModel(), new FilterFunctionModel("101", "Warm", 0, "", null));
        // Registered before the click, so the FilterEvent the click posts reaches onEvent.
        EventBus.getDefault().register(this);

        RecyclerView list = showMenu(MyKitMenuFragment.DisplayTypeEnum.FILTER);
        // Of the two saved items, the FILTER menu lists only the filter.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // @Subscribe with no thread mode delivers on the posting thread, so the event is already
        // in received when performClick returns.
        assertEquals(1, received.size());
        FilterEvent event = (FilterEvent) received.get(0);
        assertNotNull(event.filter);
        // The event carries the kit's filter, id 101.
        assertEquals(101, event.filter.getFilterId());
    }
}
