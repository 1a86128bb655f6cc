/*
 * Shows a dialog fragment with two actions, OK and Later. Both ButterKnife click bindings go to
 * one handler. Only OK opens the purchase screen, with the renewal-expired type, and both actions
 * then close the dialog. The view bindings are created in onCreateView and released in
 * onDestroyView.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;

/**
 * Tells a member that the subscription could not be renewed. OK opens the subscription page,
 * "Later" only closes.
 */
public class PurchaseIssueDialog extends DialogFragment {

    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_later)
    TextView tvLater;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // this runs here, before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_purchase_issue, container, false);
        // The binding is kept so onDestroyView can clear the bound views once the view is torn
        // down.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @OnClick({R.id.btn_ok, R.id.tv_later})
    void onClick(View v) {
        // Both ids reach this handler, so the id chooses the action. The Later text only falls
        // through to the dismiss below.
        if (v.getId() == R.id.btn_ok) {
            PurchaseNavigator.openPurchase(getContext(), PurchaseInfo.PurchaseType.RENEWAL_EXP);
        }
        // Dismissing with state loss allowed avoids an IllegalStateException when the click comes
        // after the host's state was saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
