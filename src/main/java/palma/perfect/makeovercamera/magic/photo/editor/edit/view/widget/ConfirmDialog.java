/*
 * Collects texts, resource ids, an icon and listeners through chained setters, then shows itself
 * as a DialogFragment tagged "ConfirmDialog". onCreateView inflates getLayoutRes and fills the
 * title, the message and both buttons through bind. A button tap runs that button's listener and
 * then dismisses the dialog. The cancel listener runs only from onCancel.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * A title, a message and two buttons. Either button closes the dialog after its listener ran; closing it
 * otherwise (back, outside) calls the cancel listener.
 */
public class ConfirmDialog extends DialogFragment {

    public interface PopupClickListener {
        void onPositiveClicked(View view);
    }

    public interface CancelListener {
        void onCancel();
    }

    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private int titleRes;
    private int messageRes;
    private int positiveRes;
    private int negativeRes;
    private int iconRes;
    private PopupClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private CancelListener cancelListener;

    /**
     * The context is not used, and each call returns a fresh dialog.
     */
    public static ConfirmDialog with(Context context) {
        return new ConfirmDialog();
    }

    public ConfirmDialog setTitle(int res) {
        titleRes = res;
        return this;
    }

    public ConfirmDialog setTitle(CharSequence text) {
        title = text;
        return this;
    }

    public ConfirmDialog setMessage(int res) {
        messageRes = res;
        return this;
    }

    public ConfirmDialog setMessage(CharSequence text) {
        message = text;
        return this;
    }

    public ConfirmDialog setPositiveText(int res) {
        positiveRes = res;
        return this;
    }

    public ConfirmDialog setPositiveText(CharSequence text) {
        positiveText = text;
        return this;
    }

    public ConfirmDialog setNegativeText(int res) {
        negativeRes = res;
        return this;
    }

    public ConfirmDialog setNegativeText(CharSequence text) {
        negativeText = text;
        return this;
    }

    public ConfirmDialog setIcon(int res) {
        iconRes = res;
        return this;
    }

    public ConfirmDialog setPositiveListener(PopupClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog setCancelListener(CancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public ConfirmDialog show(FragmentManager manager) {
        show(manager, "ConfirmDialog");
        return this;
    }

    /**
     * onCreateView looks up the four confirm_ ids in whatever layout this returns.
     */
    protected int getLayoutRes() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Texts and listeners are held in fields only and are gone after recreation.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutRes(), container, false);
        bind(root.findViewById(R.id.confirm_title), titleRes, title);
        bind(root.findViewById(R.id.confirm_message), messageRes, message);
        bind(root.findViewById(R.id.confirm_positive), positiveRes, positiveText);
        bind(root.findViewById(R.id.confirm_negative), negativeRes, negativeText);
        if (iconRes != 0) {
            ((TextView) root.findViewById(R.id.confirm_title)).setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }
        root.findViewById(R.id.confirm_positive).setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onPositiveClicked(v);
            }
            // The listener runs before the dialog closes. dismissAllowingStateLoss also works
            // after the host has saved its state.
            dismissAllowingStateLoss();
        });
        root.findViewById(R.id.confirm_negative).setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
            dismissAllowingStateLoss();
        });
        return root;
    }

    private static void bind(TextView view, int res, CharSequence text) {
        if (view == null) {
            return;
        }
        // The resource id is checked first, so when both an id and a text are set, the id's string
        // is shown.
        if (res != 0) {
            view.setText(res);
        } else if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else if (view.getId() == R.id.confirm_title || view.getId() == R.id.confirm_message) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
