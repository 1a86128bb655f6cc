/*
 * A fluent builder holds resource ids, a cancelable flag and a click listener. show creates a
 * TipDialogFragment, hands it the builder and shows it under the tag "TipDialog". The fragment
 * builds its layout in code from those fields: an optional image, then title, content and button
 * text views made by the shared addText helper. The builder is held only in a plain field, so a
 * fragment the system recreates has no tip and closes itself at once.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A picture, a title, a text and one button; the button runs its listener and closes the tip.
 * Built here, shown as a {@link TipDialogFragment}.
 */
public class TipDialog {

    private int imageRes;
    private int titleRes;
    private int contentRes;
    private int buttonTextRes;
    private boolean cancelable = true;
    private View.OnClickListener buttonListener;

    /**
     * The context is not used. Each call returns a fresh builder with every resource id 0 and
     * cancelable true.
     */
    public static TipDialog with(Context context) {
        return new TipDialog();
    }

    public TipDialog setImage(int res) {
        imageRes = res;
        return this;
    }

    public TipDialog setTitle(int res) {
        titleRes = res;
        return this;
    }

    public TipDialog setContent(int res) {
        contentRes = res;
        return this;
    }

    public TipDialog setButtonText(int res) {
        buttonTextRes = res;
        return this;
    }

    public TipDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TipDialog setOnButtonClickListener(View.OnClickListener listener) {
        buttonListener = listener;
        return this;
    }

    public TipDialogFragment show(FragmentManager manager) {
        TipDialogFragment fragment = new TipDialogFragment();
        fragment.tip = this;
        // Cancelability is set on the fragment before show, so the dialog it creates starts with
        // that setting.
        fragment.setCancelable(cancelable);
        fragment.show(manager, "TipDialog");
        return fragment;
    }

    public static class TipDialogFragment extends DialogFragment {

        private TipDialog tip;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // A null tip, as after recreation, dismisses the fragment without state checks and
            // supplies no view.
            if (tip == null) {
                dismissAllowingStateLoss();
                return null;
            }
            Context context = inflater.getContext();
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding);
            if (tip.imageRes != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(tip.imageRes);
                root.addView(image);
            }
            // The text views are always added, even for resource id 0; they then stay empty but
            // keep their padding. Only the image is left out on 0.
            addText(root, tip.titleRes, 18);
            addText(root, tip.contentRes, 15);
            TextView button = addText(root, tip.buttonTextRes, 16);
            // The button is the last text view; its listener runs before the fragment closes.
            button.setOnClickListener(v -> {
                if (tip.buttonListener != null) {
                    tip.buttonListener.onClick(v);
                }
                dismissAllowingStateLoss();
            });
            return root;
        }
    }

    private static TextView addText(LinearLayout root, int res, int sizeSp) {
        TextView text = new TextView(root.getContext());
        if (res != 0) {
            text.setText(res);
        }
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        // The top padding reuses the size number as pixels, so the title gets 18 and the button
        // 16.
        text.setPadding(0, sizeSp, 0, 0);
        root.addView(text);
        return text;
    }
}
