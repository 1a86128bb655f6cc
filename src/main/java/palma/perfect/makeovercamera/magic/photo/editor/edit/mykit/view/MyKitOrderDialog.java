/*
 * Shows a centred, full-width purchase prompt for the MyKit feature with two actions: remove and
 * subscribe. showOrderDialog adds the fragment through a transaction, and onCreateView and onStart
 * then build its content and window. The remove action closes the dialog and then calls the
 * optional OnRemoveListener. The subscribe action opens the purchase screen for the MY_KIT type
 * and then closes the dialog.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

import analytics.event.track.core.EventTracker;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;

public class MyKitOrderDialog extends DialogFragment implements View.OnClickListener{
    private static final String TAG = "MyKitOrderDialog";


    /**
     * Creates the dialog and adds it under TAG with a plain commit. Before adding, it uses
     * reflection to set DialogFragment's private mDismissed flag to false and mShownByMe flag to
     * true, the same state that DialogFragment's own show path prepares. If either field cannot be
     * found or written, the stack trace is printed and the dialog is still added.
     */
    public static MyKitOrderDialog showOrderDialog(FragmentManager fragmentManager){
        MyKitOrderDialog orderDialog = new MyKitOrderDialog();
        try {
            // getSuperclass only reaches DialogFragment while this class extends it directly. For
            // a subclass the lookup would hit MyKitOrderDialog, and NoSuchFieldException would
            // skip the flag setup.
            final Class<?> superclass = orderDialog.getClass().getSuperclass();
            Field mDismissedField = superclass.getDeclaredField("mDismissed");
            Field mShownByMeField = superclass.getDeclaredField("mShownByMe");

            mDismissedField.setAccessible(true);
            mShownByMeField.setAccessible(true);

            mDismissedField.setBoolean(orderDialog,false);
            mShownByMeField.setBoolean(orderDialog,true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(orderDialog, TAG);
        ft.commit();
        return orderDialog;
    }

    private TextView removeView;
    private Button subscribeButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_remove:
                // Dismisses first and notifies the listener afterwards. The state-loss variant
                // does not throw if the host has already saved its state.
                dismissAllowingStateLoss();
                if (listener!=null){
                    listener.onRemove();
                }
                break;
            case R.id.btn_subscribe:
                // Opens the purchase screen while getActivity() is still attached, then dismisses
                // the dialog.
                PurchaseNavigator.openPurchase(getActivity(), PurchaseInfo.PurchaseType.MY_KIT);
                dismissAllowingStateLoss();
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so this runs
        // before the inflated view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_mykit_order_layout,container,false);
        removeView = view.findViewById(R.id.btn_remove);
        subscribeButton = view.findViewById(R.id.btn_subscribe);
        removeView.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        // Logged every time the content view is created, so a recreated dialog logs the prompt
        // again.
        EventTracker.logEvent("mykit_purchase_prompt");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only after super.onStart, so the layout params are changed here
        // and not in onCreateView.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A transparent window background lets only the inflated layout's own background show
        // behind the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * May stay null; the remove click then only dismisses the dialog.
     */
    private OnRemoveListener listener;

    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    public interface OnRemoveListener{
        void onRemove();
    }
}
