/*
 * Shows a centered, full-width dialog inviting the user to go VIP. The OK button logs an event and
 * opens the purchase screen with HOME_VIP_ICON as the source, and the later text just closes the
 * dialog. The static show method sets DialogFragment's internal shown flags by reflection, then
 * adds the fragment through a transaction. Every dismissal is passed on to an optional
 * DismissListener.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs;

import android.content.DialogInterface;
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

import analytics.event.track.core.EventTracker;

import java.lang.reflect.Field;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;

public class VipLauncherDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "VipLauncherDialog";
    private TextView tvLater;
    private Button btnOk;
    private DismissListener dismissListener;

    public static VipLauncherDialog show(FragmentManager fm) {
        VipLauncherDialog dialog = new VipLauncherDialog();
        try {
            // getSuperclass is DialogFragment only because this class extends it directly. The two
            // private fields get the values DialogFragment.show would set; if either is missing or
            // inaccessible, the stack trace is printed and the dialog is still added.
            Field mDismissedField = dialog.getClass().getSuperclass().getDeclaredField("mDismissed");
            Field mShownByMeField = dialog.getClass().getSuperclass().getDeclaredField("mShownByMe");


            mDismissedField.setAccessible(true);
            mShownByMeField.setAccessible(true);

            mDismissedField.setBoolean(dialog, false);
            mShownByMeField.setBoolean(dialog, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(dialog, "VipLauncherDialog");
        // commit throws if the host has already saved its state, so call this before then; the
        // dialog appears once the transaction runs.
        transaction.commit();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_launcher_tv_later:
                // dismissAllowingStateLoss lets the dialog close even after the activity has saved
                // its state.
                dismissAllowingStateLoss();
                break;
            case R.id.vip_launcher_btn_ok:
                EventTracker.logEvent("switch_icon_sub_click");
                PurchaseNavigator.navigate(getActivity(), PurchaseInfo.PurchaseType.HOME_VIP_ICON);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be removed before the dialog's content is set, and DialogFragment
        // sets that content after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = inflater.inflate(R.layout.dialog_fragment_vip_launcher_layout, container, false);
        tvLater = content.findViewById(R.id.vip_launcher_tv_later);
        btnOk = content.findViewById(R.id.vip_launcher_btn_ok);

        btnOk.setOnClickListener(this);
        tvLater.setOnClickListener(this);
        return content;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for both buttons as well as system dismissals such as back.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // 设置背景透明
        WindowManager.LayoutParams lp = window.getAttributes();
        // Applied once the dialog window exists. MATCH_PARENT width with a transparent window
        // background lets the layout span the screen without the default dialog frame.
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
