/*
 * Supplies a ViewPager with one AdvertFragment per advert and makes more than one advert loop
 * endlessly. setAdverts copies the list and inserts a placeholder when it is empty. With two or
 * more adverts, getCount reports a million pages that map back to real adverts by modulo, and
 * getStartPosition picks a middle page aligned to index 0. saveState drops the per-fragment
 * states, and getItemPosition forces every page to rebuild on notifyDataSetChanged.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertBean;
import palma.perfect.makeovercamera.magic.photo.editor.common.AdvertFragment;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class AdvertPagerAdapter extends FragmentStatePagerAdapter {

    private List<AdvertBean> adverts = new ArrayList<>();

    public AdvertPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The placeholder has material id -1 and a redirect that depends on free mode; it keeps the
     * list non-empty after setAdverts, so the modulo in getItem never divides by zero.
     */
    private void ensureDefaultAdvert() {
        if (adverts.isEmpty()) {
            AdvertBean defaultBean = new AdvertBean();
            defaultBean.setMaterialId(-1);
            if (!PurchaseFreeUtilsKt.isFreeEnabled()) {
                defaultBean.setRedirectUrl("airbrush://membership");
            } else {
                defaultBean.setRedirectUrl("airbrush://album_page");
            }
            adverts.add(defaultBean);
        }
    }

    public void setAdverts(List<AdvertBean> adverts) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the pager.
        this.adverts.clear();
        if (adverts != null) {
            this.adverts.addAll(adverts);
        }
        ensureDefaultAdvert();
    }

    @Override
    public int getCount() {
        // a large count lets the pager scroll around the adverts endlessly
        return adverts.size() <= 1 ? adverts.size() : 1_000_000;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        }
        return bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // Maps a virtual page to a real advert; with 3 adverts, page 500001 gives index 0.
        int index = position % adverts.size();
        return AdvertFragment.newInstance(adverts.get(index), index);
    }

    public int getStartPosition() {
        // With 3 adverts: 500000 - (500000 % 3) = 500000 - 2 = 499998, which maps to index 0 and
        // leaves about half a million pages in each direction; with 0 or 1 adverts the result is
        // 0.
        return getCount() > adverts.size() ? (getCount() / 2) - ((getCount() / 2) % adverts.size()) : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
