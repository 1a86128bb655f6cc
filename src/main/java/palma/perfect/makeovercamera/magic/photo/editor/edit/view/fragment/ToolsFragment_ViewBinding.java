/*
 * Binds a ToolsFragment to its layout. The constructor looks up each required view in source,
 * stores the typed views in the fragment's fields, and routes clicks on ten tool buttons to the
 * fragment's single onClick through debouncing listeners. Those ten clickable views are also kept
 * here so unbind can later detach their listeners. unbind may run only once; afterwards the
 * fragment's view fields are null and no button reaches the fragment.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class ToolsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is set to null by unbind, which is how a repeated unbind call is
   * detected.
   */
  private ToolsFragment target;

  /**
   * Each viewCanvas or viewTools field holds the same view that gets a click listener in the
   * constructor, so unbind can remove that listener, including for buttons the fragment keeps no
   * field for.
   */
  private View viewCanvasBokeh;

  private View viewCanvasCrop;

  private View viewCanvasBlur;

  private View viewCanvasVign;

  private View viewCanvasRelight;

  private View viewCanvasRotate;

  private View viewCanvasEnhance;

  private View viewToolsColor;

  private View viewCanvasEraser;

  private View viewToolsPrism;

  @UiThread
  public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.rl_canvas_bokeh, "field 'rlCanvasBokeh' and method 'onClick'");
    // castView checks that the view is a RelativeLayout before storing it, and fails with a
    // similar message if it is not.
    target.rlCanvasBokeh = Utils.castView(view, R.id.rl_canvas_bokeh, "field 'rlCanvasBokeh'", RelativeLayout.class);
    viewCanvasBokeh = view;
    // A debouncing listener filters rapid repeated taps. Every button here calls the same
    // target.onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that need only lookup and a type check get no listener and no local reference, so
    // unbind only nulls them on the fragment.
    target.ivPurchaseBokeh = Utils.findRequiredViewAsType(source, R.id.iv_purchase_bokeh_identify, "field 'ivPurchaseBokeh'", ImageView.class);
    target.ivPurchaseRelight = Utils.findRequiredViewAsType(source, R.id.iv_purchase_relight_identify, "field 'ivPurchaseRelight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_canvas_corp, "field 'mRlCropBtn' and method 'onClick'");
    target.mRlCropBtn = Utils.castView(view, R.id.rl_canvas_corp, "field 'mRlCropBtn'", RelativeLayout.class);
    viewCanvasCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_canvas_blur, "field 'mRlBlurBtn' and method 'onClick'");
    target.mRlBlurBtn = Utils.castView(view, R.id.rl_canvas_blur, "field 'mRlBlurBtn'", RelativeLayout.class);
    viewCanvasBlur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_canvas_vign, "field 'mRlVignBtn' and method 'onClick'");
    target.mRlVignBtn = Utils.castView(view, R.id.rl_canvas_vign, "field 'mRlVignBtn'", RelativeLayout.class);
    viewCanvasVign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_canvas_relight, "field 'mRlRelight' and method 'onClick'");
    target.mRlRelight = Utils.castView(view, R.id.rl_canvas_relight, "field 'mRlRelight'", RelativeLayout.class);
    viewCanvasRelight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_canvas_rotate, "field 'mRlRotate' and method 'onClick'");
    target.mRlRotate = Utils.castView(view, R.id.rl_canvas_rotate, "field 'mRlRotate'", RelativeLayout.class);
    viewCanvasRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRedDotEnchance = Utils.findRequiredViewAsType(source, R.id.iv_red_dot_enchance, "field 'ivRedDotEnchance'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_canvas_enchance, "field 'mRlEnhance' and method 'onClick'");
    target.mRlEnhance = Utils.castView(view, R.id.rl_canvas_enchance, "field 'mRlEnhance'", RelativeLayout.class);
    viewCanvasEnhance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPurchaseColor = Utils.findRequiredViewAsType(source, R.id.iv_purchase_color_identify, "field 'ivPurchaseColor'", ImageView.class);
    target.ivPurchaseEraser = Utils.findRequiredViewAsType(source, R.id.iv_purchase_eraser_identify, "field 'ivPurchaseEraser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_tools_color, "field 'mRlColor' and method 'onClick'");
    target.mRlColor = Utils.castView(view, R.id.rl_tools_color, "field 'mRlColor'", RelativeLayout.class);
    viewToolsColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'ivRedDot'", ImageView.class);
    target.ivRedDotBokeh = Utils.findRequiredViewAsType(source, R.id.iv_red_dot_bokeh, "field 'ivRedDotBokeh'", ImageView.class);
    target.ivRedDotPrism = Utils.findRequiredViewAsType(source, R.id.iv_red_dot_prism, "field 'ivRedDotPrism'", ImageView.class);
    target.ivRedDotCrop = Utils.findRequiredViewAsType(source, R.id.iv_red_dot_crop, "field 'ivRedDotCrop'", ImageView.class);
    // Eraser and prism are bound for clicks only; the fragment has no field for them, so their
    // views are held only by this binding.
    view = Utils.findRequiredView(source, R.id.rl_canvas_eraser, "method 'onClick'");
    viewCanvasEraser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tools_prism, "method 'onClick'");
    viewToolsPrism = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsFragment target = this.target;
    // A second unbind stops here with IllegalStateException instead of calling setOnClickListener
    // on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCanvasBokeh = null;
    target.ivPurchaseBokeh = null;
    target.ivPurchaseRelight = null;
    target.mRlCropBtn = null;
    target.mRlBlurBtn = null;
    target.mRlVignBtn = null;
    target.mRlRelight = null;
    target.mRlRotate = null;
    target.ivRedDotEnchance = null;
    target.mRlEnhance = null;
    target.ivPurchaseColor = null;
    target.ivPurchaseEraser = null;
    target.mRlColor = null;
    target.ivRedDot = null;
    target.ivRedDotBokeh = null;
    target.ivRedDotPrism = null;
    target.ivRedDotCrop = null;

    // Removing the listener drops the anonymous class, which captured target, so the button no
    // longer keeps the fragment reachable.
    viewCanvasBokeh.setOnClickListener(null);
    viewCanvasBokeh = null;
    viewCanvasCrop.setOnClickListener(null);
    viewCanvasCrop = null;
    viewCanvasBlur.setOnClickListener(null);
    viewCanvasBlur = null;
    viewCanvasVign.setOnClickListener(null);
    viewCanvasVign = null;
    viewCanvasRelight.setOnClickListener(null);
    viewCanvasRelight = null;
    viewCanvasRotate.setOnClickListener(null);
    viewCanvasRotate = null;
    viewCanvasEnhance.setOnClickListener(null);
    viewCanvasEnhance = null;
    viewToolsColor.setOnClickListener(null);
    viewToolsColor = null;
    viewCanvasEraser.setOnClickListener(null);
    viewCanvasEraser = null;
    viewToolsPrism.setOnClickListener(null);
    viewToolsPrism = null;
  }
}
