/*
 * Serves a fixed list of store page fragments supplied by the caller to a ViewPager. Page i
 * returns fragments.get(i), and the page count is the list's size.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterStorePagerFragment;

public class FilterStorePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * Used as given, so its order sets the page order.
     */
    private List<FilterStorePagerFragment> fragments;

    public FilterStorePagerAdapter(FragmentManager fm, List<FilterStorePagerFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
