/*
 * Binds the purchase dialog's views. The constructor assigns each view field from the layout and
 * gives every id in CLICK_IDS a debouncing listener that forwards to target.onClick. It keeps
 * those views so that unbind can remove the listeners and clear the fields. A second unbind
 * throws.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.MTScrollerView;

/**
 * Assigns the dialog's view fields from the inflated layout and routes the clickable views to
 * onClick; unbind reverses both.
 */
public class PurchaseDialogFragment_ViewBinding implements Unbinder {
  /**
   * Ids whose views forward clicks to onClick; clickViews holds the bound view at the same index.
   */
  private static final int[] CLICK_IDS = {R.id.purchase, R.id.subscribe_scroller_icon, R.id.moreOptions,
      R.id.purchase_share_facebook, R.id.purchase_share_twitter, R.id.purchase_share_instagram,
      R.id.purchase_share_whatsapp};

  private PurchaseDialogFragment target;
  private final View[] clickViews = new View[CLICK_IDS.length];

  /**
   * Each required lookup throws when the layout lacks the id, so every field is set once the
   * constructor returns.
   */
  @UiThread
  public PurchaseDialogFragment_ViewBinding(final PurchaseDialogFragment target, View source) {
    this.target = target;
    // This field is bound as a plain View, with no cast to a narrower type.
    target.moreOptionsLayout = Utils.findRequiredView(source, R.id.purchase_more_options_rl, "field 'moreOptionsLayout'");
    target.moreOptions = Utils.findRequiredViewAsType(source, R.id.moreOptions, "field 'moreOptions'", TextView.class);
    target.moreOptionsMenu = Utils.findRequiredViewAsType(source, R.id.purchase_task_layout, "field 'moreOptionsMenu'", LinearLayout.class);
    target.purchase = Utils.findRequiredViewAsType(source, R.id.purchase, "field 'purchase'", TextView.class);
    target.purchaseShareFacebook = Utils.findRequiredViewAsType(source, R.id.purchase_share_facebook, "field 'purchaseShareFacebook'", ImageView.class);
    target.purchaseShareTwitter = Utils.findRequiredViewAsType(source, R.id.purchase_share_twitter, "field 'purchaseShareTwitter'", ImageView.class);
    target.purchaseShareWhatsapp = Utils.findRequiredViewAsType(source, R.id.purchase_share_whatsapp, "field 'purchaseShareWhatsapp'", ImageView.class);
    target.purchaseShareInstagram = Utils.findRequiredViewAsType(source, R.id.purchase_share_instagram, "field 'purchaseShareInstagram'", ImageView.class);
    target.shareContainer = Utils.findRequiredViewAsType(source, R.id.purchase_share_container_ll, "field 'shareContainer'", LinearLayout.class);
    target.mScrollerView = Utils.findRequiredViewAsType(source, R.id.subscribe_scroller, "field 'mScrollerView'", MTScrollerView.class);
    target.mScrollerTipsIv = Utils.findRequiredViewAsType(source, R.id.subscribe_scroller_icon, "field 'mScrollerTipsIv'", ImageView.class);
    target.payScrollBanner = Utils.findRequiredViewAsType(source, R.id.subscribe_scroll_banner, "field 'payScrollBanner'", FrameLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
    // Some ids, such as purchase and moreOptions, are bound both as fields above and as click
    // targets here.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      // Butter Knife's debouncing listener drops rapid repeat clicks, so a quick double tap calls
      // onClick once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseDialogFragment target = this.target;
    // Cleared bindings cannot be cleared again; the second call fails here before anything
    // changes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later unbind sees null and throws.
    this.target = null;

    target.moreOptionsLayout = null;
    target.moreOptions = null;
    target.moreOptionsMenu = null;
    target.purchase = null;
    target.purchaseShareFacebook = null;
    target.purchaseShareTwitter = null;
    target.purchaseShareWhatsapp = null;
    target.purchaseShareInstagram = null;
    target.shareContainer = null;
    target.mScrollerView = null;
    target.mScrollerTipsIv = null;
    target.payScrollBanner = null;
    target.mRootView = null;

    // Listeners are removed as well as fields, so the released views hold no callback into the
    // dialog.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
