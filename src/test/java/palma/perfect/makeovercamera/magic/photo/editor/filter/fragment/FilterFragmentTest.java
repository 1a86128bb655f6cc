/*
 * Robolectric tests of the filter strip fragment, hosted in a bare FragmentActivity. They cover
 * five behaviours: a premium save spends a free use and is then intercepted, and a free filter is
 * never intercepted. A group row opens and closes, and the None entry reports id 0. The original
 * button turns comparison off and on. The get-more bubble shows once per process. showStrip loads
 * the packs, waits for them, and commits the fragment synchronously with the visible groups.
 * Events posted on the default EventBus land in lists once a test registers.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.touch;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meitu.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.FlagState;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditFilterToolTest;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPacksTest;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterRange;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FilterFragmentTest {
    /**
     * Product key of the hand-built premium pack; the free uses are stored under it.
     */
    private static final String PRODUCT = "palma.perfect.makeovercamera.magic.photo.editor.filter_test_pack";
    /**
     * FilterRange events received in order; the premium test expects exactly one after a free use
     * is spent.
     */
    private final List<FilterRange> ranges = new ArrayList<>();
    /**
     * The enabled flag of each FlagState event in order, so the compare test can check the press
     * and release sequence.
     */
    private final List<Boolean> compare = new ArrayList<>();

    @Subscribe
    public void onEvent(FilterRange event) {
        ranges.add(event);
    }

    @Subscribe
    public void onEvent(FlagState event) {
        compare.add(event.enabled);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Drains five seconds of queued looper work so delayed callbacks don't run into the next
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The strip row whose name reads text. */
    private static View row(FilterFragment strip, String text) {
        // Delegates to the editor tool test's row lookup on the strip's recycler view; it returns
        // null while no row reads that text.
        return EditFilterToolTest.row(strip.requireView().findViewById(R.id.rv_camera_filter_container), text);
    }

    /** Counts the "get more" bubbles the strip reports to its host. */
    private static int[] countBubbles(FilterFragment strip) {
        // A one-slot array lets the anonymous listener raise a count the caller reads later, since
        // a captured local must be effectively final.
        int[] shown = {0};
        strip.setOnPopWindowStateChangeListener(new FilterFragment.PopWindowStateListener() {
            @Override
            public void onPopWindowShown() {
                shown[0]++;
            }

            @Override
            public void onPopWindowDismissed() {
            }
        });
        return shown;
    }

    private static FilterFragment showStrip() throws InterruptedException {
        return showStrip(101);
    }

    private static FilterFragment showStrip(int filterId) throws InterruptedException {
        AppUtils.init();
        FilterPackManager.INSTANCE.load();
        // The same bounded wait as FilterPacksTest.awaitLoad, without its final pause.
        for (int i = 0; i < 500 && FilterPackManager.INSTANCE.isLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The builder takes the filter to open on and the groups visible at this moment, so the
        // packs must have loaded first.
        FilterFragment strip = new FilterFragment.FilterFragmentBuilder(filterId, FilterGroupCache.getVisibleGroups())
                .setFromTag(FilterFragment.FILTER_FROM_EDITOR).build();
        // commitNow attaches the fragment and creates its view before returning, so callers can
        // use requireView at once.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, strip, FilterFragment.TAG).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return strip;
    }

    /**
     * Builds a paid pack with one filter in memory, without the manager. The filter is linked to
     * its group, so a save check can reach the pack's status and product id.
     */
    private static FilterBean premiumFilter() {
        FilterGroupBean pack = new FilterGroupBean(7, "Glow");
        pack.packId = 207;
        pack.productStatus = FilterGroupBean.STATUS_PAID;
        pack.productId = PRODUCT;
        FilterBean filter = new FilterBean(2071, "Glow 1");
        filter.setGroup(pack);
        pack.filters.add(filter);
        return filter;
    }

    @Test
    public void aPremiumFilterSpendsAFreeUseOnSaveAndThenAsksToBuy() throws Exception {
        FilterFragment strip = showStrip();
        EventBus.getDefault().register(this);
        FilterBean filter = premiumFilter();
        // With one free use, the first save goes through, spends it and posts one FilterRange
        // event. The second save finds none left and is intercepted.
        PurchaseFreeUtilsKt.setProductFreeTimes(PRODUCT, 1);

        assertFalse(strip.isSaveIntercepted(filter));
        assertEquals(0, PurchaseFreeUtilsKt.getProductFreeTimes(PRODUCT));
        assertEquals(1, ranges.size());

        assertTrue(strip.isSaveIntercepted(filter));
    }

    @Test
    public void aFreeFilterIsNeverIntercepted() throws Exception {
        FilterFragment strip = showStrip();

        // Filter 101 belongs to the bundled Classic pack, so the free-use check never stops it.
        assertFalse(strip.isSaveIntercepted(FilterGroupCache.findFilterById(101)));
    }

    @Test
    public void aTappedGroupOpensAndClosesAndNoneReportsNoFilter() throws Exception {
        // A fresh state makes the strip open with Classic expanded around filter 101, so Warm is
        // visible before any tap.
        FilterPacksTest.resetFilterState();
        FilterFragment strip = showStrip(101);
        List<FilterBean> picked = new ArrayList<>();
        strip.setBeautyEffectChangeListener(new FilterFragment.BeautyFilterChangeListener() {
            @Override
            public void onLevelChanged(int level) {
            }

            @Override
            public void onTrackingStopped() {
            }

            @Override
            public void onFilterSelected(FilterBean bean) {
                picked.add(bean);
            }
        });
        waitFor(() -> row(strip, "Warm") != null);

        // The first tap on the open group collapses it and hides Warm; the second tap opens it
        // again.
        click(row(strip, "Classic"));
        waitFor(() -> row(strip, "Warm") == null);
        click(row(strip, "Classic"));
        waitFor(() -> row(strip, "Warm") != null);

        click(row(strip, "None"));
        // None reports a filter with id 0 and hides the strength slider.
        assertEquals(0, picked.get(picked.size() - 1).getFilterId());
        assertEquals(View.INVISIBLE, strip.requireView().findViewById(R.id.sb_filter).getVisibility());
    }

    @Test
    public void holdingTheOriginalButtonShowsThePhotoWithoutTheFilterUntilReleased() throws Exception {
        FilterFragment strip = showStrip();
        EventBus.getDefault().register(this);
        // The original button is turned on before it is touched.
        strip.setShowBtnOri(true);
        View original = strip.requireView().findViewById(R.id.btn_ori);

        // Pressing posts FlagState with enabled false, so the photo shows without the filter;
        // releasing posts true.
        touch(original, MotionEvent.ACTION_DOWN);
        assertEquals(List.of(false), compare);
        touch(original, MotionEvent.ACTION_UP);
        assertEquals(List.of(false, true), compare);
    }

    @Test
    public void theGetMoreBubbleIsShownOnceAtTheStripsEnd() throws Exception {
        FilterPacksTest.resetFilterState();
        RedDotManager.INSTANCE.removeDot(RedDot.Filter.NewFilterPackage.class.getName());
        // The tip is due, as on a fresh install (BeautyConfig keeps its store for the process).
        BeautyConfig.setTipsFilterGetMore(RuntimeEnvironment.getApplication(), true);
        // The strip opens on the chosen filter's group and scrolls to its end, where "More" is.
        FilterFragment strip = showStrip(101);
        int[] shown = countBubbles(strip);
        // Showing the bubble clears the tip flag in BeautyConfig.
        waitFor(() -> shown[0] == 1);
        assertFalse(BeautyConfig.isTipsFilterGetMore(strip.requireContext()));

        // A second strip in the same process finds the flag off, so after three seconds of idling
        // its bubble count stays at 0.
        int[] again = countBubbles(showStrip(101));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, again[0]);
    }
}
