/*
 * Binds TaskUnlockDialog's annotated view fields and its click handler to an inflated view tree.
 * The constructor looks up each view by id, casts it, stores it on the dialog and routes clicks on
 * six views to the dialog's onClick. unbind undoes this exactly once, nulling the dialog's fields
 * and detaching the listeners.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class TaskUnlockDialog_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and a null target marks the binding as already released.
   */
  private TaskUnlockDialog target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the dialog's fields
   * have been nulled.
   */
  private View viewBtnDoTask;

  private View viewShareInstagram;

  private View viewShareFacebook;

  private View viewShareTwitter;

  private View viewShareWhatsapp;

  private View viewBtnCancel;

  /**
   * Runs on the UI thread. If a view is missing from source or has the wrong type, the Utils
   * lookups throw, and the message names the field.
   */
  @UiThread
  public TaskUnlockDialog_ViewBinding(final TaskUnlockDialog target, View source) {
    this.target = target;

    View view;
    // The title is looked up and cast in one step because it takes no click listener.
    target.mTaskTittle = Utils.findRequiredViewAsType(source, R.id.task_tittle, "field 'mTaskTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDoTask, "field 'btnDoTask' and method 'onClick'");
    target.btnDoTask = Utils.castView(view, R.id.btnDoTask, "field 'btnDoTask'", Button.class);
    viewBtnDoTask = view;
    // Taps are debounced before they reach the dialog's onClick, so a quick double tap does not
    // start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_instagram, "field 'purchaseShareInstagram' and method 'onClick'");
    target.purchaseShareInstagram = Utils.castView(view, R.id.purchase_share_instagram, "field 'purchaseShareInstagram'", ImageView.class);
    viewShareInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_facebook, "field 'purchaseShareFacebook' and method 'onClick'");
    target.purchaseShareFacebook = Utils.castView(view, R.id.purchase_share_facebook, "field 'purchaseShareFacebook'", ImageView.class);
    viewShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_twitter, "field 'purchaseShareTwitter' and method 'onClick'");
    target.purchaseShareTwitter = Utils.castView(view, R.id.purchase_share_twitter, "field 'purchaseShareTwitter'", ImageView.class);
    viewShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_whatsapp, "field 'purchaseShareWhatsapp' and method 'onClick'");
    target.purchaseShareWhatsapp = Utils.castView(view, R.id.purchase_share_whatsapp, "field 'purchaseShareWhatsapp'", ImageView.class);
    viewShareWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share row gets no listener; only its four icons are clickable.
    target.purchaseShareContainerLl = Utils.findRequiredViewAsType(source, R.id.purchase_share_container_ll, "field 'purchaseShareContainerLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskUnlockDialog target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaskTittle = null;
    target.btnDoTask = null;
    target.purchaseShareInstagram = null;
    target.purchaseShareFacebook = null;
    target.purchaseShareTwitter = null;
    target.purchaseShareWhatsapp = null;
    target.purchaseShareContainerLl = null;
    target.btnCancel = null;

    // The listeners are detached so the views stop holding the anonymous listeners, which capture
    // the dialog.
    viewBtnDoTask.setOnClickListener(null);
    viewBtnDoTask = null;
    viewShareInstagram.setOnClickListener(null);
    viewShareInstagram = null;
    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewShareTwitter.setOnClickListener(null);
    viewShareTwitter = null;
    viewShareWhatsapp.setOnClickListener(null);
    viewShareWhatsapp = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
