/*
 * Drives a ViewPager of adverts and a horizontal RecyclerView of dots. refreshBanners loads the
 * current valid adverts into the pager adapter and sizes the dots. A page-change listener maps
 * each pager position onto a dot. resume and pause start and stop a main-thread Handler loop that
 * turns the page. After refreshBanners, the loop restarts only if the controller is resumed.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * The home banner: pages of the valid adverts (AdvertManager), one dot per advert marking the page shown,
 * and a page turn every few seconds while resumed.
 */
public class BannerController {

    /**
     * The delay between automatic page turns.
     */
    private static final long AUTO_SCROLL_MS = 4000L;

    private final ViewPager pager;
    private final AdvertPagerAdapter adapter;
    private final PointAdapter points = new PointAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves one page forward with animation, then reposts itself, so one post keeps the loop going
     * until pause removes it.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            handler.postDelayed(this, AUTO_SCROLL_MS);
        }
    };
    /**
     * Never 0 once refreshBanners has run: an empty list counts as 1, so the modulo in
     * onPageSelected cannot divide by zero.
     */
    private int advertCount;
    private boolean resumed;

    public BannerController(ViewPager pager, AdvertPagerAdapter adapter, RecyclerView pointView) {
        this.pager = pager;
        this.adapter = adapter;
        pointView.setLayoutManager(new LinearLayoutManager(pointView.getContext(), RecyclerView.HORIZONTAL, false));
        pointView.setAdapter(points);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions can run past the advert count, so they wrap. With 3 adverts,
                // position 7 selects dot 1.
                points.select(position % advertCount);
            }
        });
        // Runs after the listener is added, so the first setCurrentItem already sees a nonzero
        // advertCount.
        refreshBanners();
    }

    /**
     * Asks the server for the adverts; AdvertManager posts AdvertChangedEvent when they changed.
     */
    public void loadBanners() {
        AdvertManager.getInstance().fetchAdverts();
    }

    public void refreshBanners() {
        adapter.setAdverts(AdvertManager.getInstance().getValidAdverts());
        // The count is set before setCurrentItem below, because that call can fire onPageSelected,
        // which divides by it.
        advertCount = AdvertManager.getInstance().getValidAdverts().isEmpty() ? 1 : AdvertManager.getInstance().getValidAdverts().size();
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(adapter.getStartPosition(), false);
        points.setCount(advertCount);
        // A refresh always marks the first dot as the one shown.
        points.select(0);
        if (resumed) {
            resume();
        }
    }

    public void resume() {
        resumed = true;
        // Clears any pending turn first, so repeated resume calls leave at most one turn queued.
        handler.removeCallbacks(turnPage);
        // With a single advert, or an empty list counted as 1, the page never turns on its own.
        if (advertCount > 1) {
            handler.postDelayed(turnPage, AUTO_SCROLL_MS);
        }
    }

    public void pause() {
        resumed = false;
        handler.removeCallbacks(turnPage);
    }

    private static class PointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int count;
        private int selected;

        void setCount(int count) {
            // One advert shows no dots at all: any count of 1 or less becomes 0 items.
            this.count = count > 1 ? count : 0;
            notifyDataSetChanged();
        }

        /**
         * Every dot is rebound, because both the old and the new selected dot change.
         */
        void select(int index) {
            selected = index;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View point = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_point, parent, false);
            return new RecyclerView.ViewHolder(point) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setSelected(position == selected);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
