/*
 * Binds two views of PurchaseIssueDialog. The constructor looks up the OK button and the later
 * text by id, stores them in the dialog's fields and routes clicks from both to its onClick
 * through debouncing listeners. unbind reverses all of this and may run only once.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class PurchaseIssueDialog_ViewBinding implements Unbinder {
    private PurchaseIssueDialog target;
    private View viewBtnOk;
    private View viewTvLater;

    @UiThread
    public PurchaseIssueDialog_ViewBinding(final PurchaseIssueDialog target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing from source; the string names the field and
        // method for that error message.
        View view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        this.viewBtnOk = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_later, "field 'tvLater' and method 'onClick'");
        target.tvLater = Utils.castView(view, R.id.tv_later, "field 'tvLater'", TextView.class);
        this.viewTvLater = view;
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
        PurchaseIssueDialog target = this.target;
        // A second call finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnOk = null;
        target.tvLater = null;

        // Listeners are cleared so the views no longer hold references back to the dialog.
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewTvLater.setOnClickListener(null);
        viewTvLater = null;
    }
}
