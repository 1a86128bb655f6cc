/*
 * Connects MakeupAlbumActivity's view fields to the views in its window. The constructor finds
 * each required view by id, casts it to the field's type, and routes remove-ad clicks to the
 * activity's onClick through a debouncing listener. unbind clears those fields and the click
 * listener. It can run only once; a second call throws IllegalStateException.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class MakeupAlbumActivity_ViewBinding implements Unbinder {
    private MakeupAlbumActivity target;

    private View removeAdView;

    @UiThread
    public MakeupAlbumActivity_ViewBinding(MakeupAlbumActivity target) {
        // With no view given, lookups search the window's decor view, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MakeupAlbumActivity_ViewBinding(final MakeupAlbumActivity target, View source) {
        this.target = target;

        View view;
        target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_btn_back, "field 'mBack'", ImageView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
        target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", RelativeLayout.class);
        target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
        // Also kept in removeAdView so that unbind can detach the listener later.
        view = Utils.findRequiredView(source, R.id.btn_remove_ad, "field 'mBtnRemoveAd' and method 'onClick'");
        target.mBtnRemoveAd = Utils.castView(view, R.id.btn_remove_ad, "field 'mBtnRemoveAd'", Button.class);
        removeAdView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MakeupAlbumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.btnBack = null;
        target.btnCamera = null;
        target.flAdContainer = null;
        target.mBtnRemoveAd = null;

        // Detaching the listener drops its reference to the activity.
        removeAdView.setOnClickListener(null);
        removeAdView = null;
    }
}
