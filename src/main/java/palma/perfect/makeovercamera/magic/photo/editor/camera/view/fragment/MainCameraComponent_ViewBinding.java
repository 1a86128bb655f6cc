/*
 * Butter Knife binding for MainCameraComponent: the constructor looks up six views in the source
 * view by id and assigns them to the component's fields, and unbind clears the same six fields.
 * Each lookup is required and typed, so a missing id or a view of another class throws at bind
 * time with a message naming the field. The binding keeps the target only until unbind.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CameraGridLineView;

public class MainCameraComponent_ViewBinding implements Unbinder {
    private MainCameraComponent target;

    @UiThread
    public MainCameraComponent_ViewBinding(MainCameraComponent target, View source) {
        this.target = target;

        // Lookups run in this order, so if one throws, the fields assigned before it stay set.
        target.mCameraGridLineView = Utils.findRequiredViewAsType(source, R.id.camera_grid_line, "field 'mCameraGridLineView'", CameraGridLineView.class);
        target.mTvFilterInfo = Utils.findRequiredViewAsType(source, R.id.tv_filter_info, "field 'mTvFilterInfo'", TextView.class);
        target.mZoomerSb = Utils.findRequiredViewAsType(source, R.id.camer_zoomer_sb, "field 'mZoomerSb'", SeekBar.class);
        target.mZoomerView = Utils.findRequiredViewAsType(source, R.id.camer_zoomer_ll, "field 'mZoomerView'", RelativeLayout.class);
        target.mZoomerContainer = Utils.findRequiredViewAsType(source, R.id.camer_zoomer_rl, "field 'mZoomerContainer'", FrameLayout.class);
        target.tvSkinLevel = Utils.findRequiredViewAsType(source, R.id.tv_skin_level, "field 'tvSkinLevel'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MainCameraComponent target = this.target;
        // Unbinding works once: the target reference is cleared first, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraGridLineView = null;
        target.mTvFilterInfo = null;
        target.mZoomerSb = null;
        target.mZoomerView = null;
        target.mZoomerContainer = null;
        target.tvSkinLevel = null;
    }
}
