/*
 * Filter screen of the MyKit editor. It reads its FilterBean from the fragment bundle, hands the
 * GL surface, bitmap and bean to FilterEffectPresenter in bind, and leaves rendering to the
 * presenter. While created, it is registered on the default EventBus; each FilterEvent switches
 * the presenter's filter and moves the seek bar to the presenter's new progress.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import analytics.event.track.core.EventTracker;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.FilterEffectPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.FilterEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.FilterBehavior;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

/**
 * 滤镜背景效果层，具体效果实现在{@link FilterEffectPresenter}中<br/>
 */
public class MyKitFilterComponent extends BaseMyKitEffectComponent<FilterEffectPresenter, FilterBean>
        implements FilterBehavior {
    private static final String TAG = "MyKitFilterComponent";

    @Override
    protected MyKitMenuFragment.DisplayTypeEnum displayType() {
        return MyKitMenuFragment.DisplayTypeEnum.FILTER;
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        // Id 0 opens the tutorial list at its last item, which holds the filter video.
        intent.putExtra(MakeupVideoHelpActivity.EXTRA_FROM, 0);
        startActivity(intent);
        EventTracker.logEvent("filter_tutorial");
    }

    @Override
    protected void onFaceEmptyCallback() {
    }

    /**
     * 初始化数据
     */
    @Override
    protected FilterBean initDATA(Bundle bundle) {
        // Returns null if the bundle holds no bean under this key.
        return bundle.getParcelable("tag_mykit_filter_bean");
    }

    @Override
    protected int getTitle() {
        return R.string.edit_main_filter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterEvent event) {
        // Delivered on the main thread. Events are dropped if they carry no filter, if mPresenter
        // is still null, or while the fragment is not added. The seek bar is updated after
        // setFilter so it shows the new filter's progress.
        if (event.filter != null && mPresenter != null) {
            if (isAdded()) {
                mPresenter.setFilter(event.index, event.filter);
                seekBar.setProgress(mPresenter.getProgress());
            }
        }
    }

    @Override
    protected void bind(MTGLSurfaceView mtglSurfaceView, NativeBitmap nativeBitmap, FilterBean filterBean, int mode, int imageWidth) {
        mPresenter.initialize(getContext(), mtglSurfaceView, nativeBitmap, filterBean, mode, imageWidth);
    }
}
