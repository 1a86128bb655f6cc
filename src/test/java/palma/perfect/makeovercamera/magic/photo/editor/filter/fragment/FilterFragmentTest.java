package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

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

import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterRange;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FilterFragmentTest {
    private static final String PRODUCT = "palma.perfect.makeovercamera.magic.photo.editor.filter_test_pack";
    private final List<FilterRange> ranges = new ArrayList<>();

    @Subscribe
    public void onEvent(FilterRange event) {
        ranges.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static FilterFragment showStrip() throws InterruptedException {
        AppUtils.init();
        FilterPackManager.INSTANCE.load();
        for (int i = 0; i < 500 && FilterPackManager.INSTANCE.isLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FilterFragment strip = new FilterFragment.FilterFragmentBuilder(101, FilterGroupCache.getVisibleGroups())
                .setFromTag(FilterFragment.FILTER_FROM_EDITOR).build();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, strip, FilterFragment.TAG).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return strip;
    }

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
        PurchaseFreeUtilsKt.setProductFreeTimes(PRODUCT, 1);

        assertFalse(strip.isSaveIntercepted(filter));
        assertEquals(0, PurchaseFreeUtilsKt.getProductFreeTimes(PRODUCT));
        assertEquals(1, ranges.size());

        assertTrue(strip.isSaveIntercepted(filter));
    }

    @Test
    public void aFreeFilterIsNeverIntercepted() throws Exception {
        FilterFragment strip = showStrip();

        assertFalse(strip.isSaveIntercepted(FilterGroupCache.findFilterById(101)));
    }
}
