/*
 * Feeds a pager with one stretched ImageView per filter. All views are built, and their icon loads
 * started, in the constructor, and the pages then only attach and detach those same views. The
 * page object is the ImageView itself, matched by identity in isViewFromObject.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.makeup.library.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

public class FilterPagerAdapter extends PagerAdapter {

    private ArrayList<FilterBean> filters;
    /**
     * Built once with the same size as filters. getCount reads the filters list while this list
     * stays fixed, so the two line up only while filters keeps its size.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    public FilterPagerAdapter(ArrayList<FilterBean> filters, Context context) {
        this.filters = filters;
        for (FilterBean mFilterBean : filters) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
            ImageLoader.getInstance().display(context, imageView, mFilterBean.getIcon());
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cached view is only detached, so when the page is created again the same view, with
        // its image already loaded, is added back.
        container.removeView(imageViews.get(position));
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(imageViews.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
