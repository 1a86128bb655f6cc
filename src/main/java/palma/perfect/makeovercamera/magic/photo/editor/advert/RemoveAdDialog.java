/*
 * Builds the remove-ads dialog. A nested Builder collects a message, button labels, listeners and
 * cancel flags. create() inflates the dialog_remove_ad layout, applies only the values that were
 * set, and wires both buttons. A button click is dropped when ClickGuard reports a fast click.
 * Otherwise it calls the matching listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE,
 * then dismisses. Setters can be called in any order before create(), and a later call overwrites
 * an earlier one.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.makeup.library.common.util.ClickGuard;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Holds no logic of its own; Builder builds it through the themed constructor with
 * R.style.updateDialog.
 */
public class RemoveAdDialog extends Dialog {

    public RemoveAdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RemoveAdDialog(Context context) {
        super(context);
    }

    /**
     * Fluent builder: each setter returns this so calls chain, and no view is touched until
     * create(). Any label or message left null keeps the text from the layout.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private boolean canceledOnTouchOutside;
        /**
         * Defaults to true, so back cancels the dialog unless setCancelable(false) is called;
         * canceledOnTouchOutside starts false.
         */
        private boolean cancelable = true;
        private OnDismissListener dismissListener;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * set the dialog messages
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * set positive button
         */
        public Builder setPositiveButton(int positiveResId, OnClickListener listener) {
            // The text is read from resources at setter time, while the String overload stores the
            // text as given. A null listener is allowed, and the button then only dismisses.
            this.positiveText = (String) context.getText(positiveResId);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Shares the message field with the String overload, so whichever setter runs last wins.
         */
        public Builder setMessage(int resId) {
            message = (String) context.getText(resId);
            return this;
        }

        public Builder setNegativeButton(int negativeResId, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeResId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call inflates a fresh layout and returns a new dialog whose button handlers close
         * over that dialog.
         */
        public RemoveAdDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RemoveAdDialog dialog = new RemoveAdDialog(context, R.style.updateDialog);
            // The cancel flags govern only back presses and outside touches; both buttons dismiss
            // regardless of them.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // Inflated with a null parent, so the root's XML layout params are dropped; the
            // explicit params passed to setContentView size the content instead.
            View layout = inflater.inflate(R.layout.dialog_remove_ad, null);
            // set the confirm button

            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.btn_positive))
                        .setText(positiveText);
            }
            layout.findViewById(R.id.btn_positive)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // A rapid repeat tap returns before both the listener and the
                                    // dismiss, so the listener runs once per accepted tap.
                                    if (ClickGuard.isFastClick()) {
                                        return;
                                    }

                                    if (positiveListener != null) {
                                        positiveListener.onClick(dialog,
                                                DialogInterface.BUTTON_POSITIVE);
                                    }
                                    // Runs after the listener, whether or not one was set, so the
                                    // listener still sees a showing dialog; any dismiss listener
                                    // fires after this.
                                    dialog.dismiss();
                                }
                            });

            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.btn_negative)).setText(negativeText);
            }

            // Same handling as the positive button, reporting BUTTON_NEGATIVE instead.
            layout.findViewById(R.id.btn_negative)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (ClickGuard.isFastClick()) {
                                        return;
                                    }
                                    if (negativeListener != null) {
                                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                    }
                                    dialog.dismiss();
                                }
                            });
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }

            // Left unset when no listener was given.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // The width comes from a dimension resource, truncated to whole pixels by the cast,
            // and the height wraps the content.
            dialog.setContentView(layout, new ViewGroup.LayoutParams((int) context.getResources()
                    .getDimension(R.dimen.dialog_unlock_remove_ad_width), ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

    }
}
