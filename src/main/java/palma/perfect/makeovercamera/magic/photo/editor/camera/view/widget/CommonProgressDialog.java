/*
 * Dialog that shows a frame-animation image while work runs and starts or stops that animation as
 * it shows or hides. show and dismiss act only when the showing state changes, and any Throwable
 * from them is logged, not thrown. ProgressDialogBuilder is the only code here that sets
 * progressImage, so a dialog made with a bare constructor shows and hides without animating. The
 * builder fixes the content to 120 by 90 dp and can place the window by gravity and offsets.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class CommonProgressDialog extends Dialog {
    private static final String TAG = "CommonProgressDialog";
    /**
     * Its background must be an AnimationDrawable; the posted runnables cast it.
     */
    private ImageView progressImage;

    public CommonProgressDialog(Context context) {
        super(context);
    }

    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CommonProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        // A second dismiss while hidden does nothing. The stop is posted first, then the window is
        // dismissed; any failure is only logged.
        if (isShowing()) {
            try {
                if (progressImage != null) {
                    progressImage.post(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) progressImage.getBackground()).stop();
                        }
                    });
                }
                super.dismiss();
            } catch (Throwable e) {
                Log.w("CommonProgressDialog", e);
            }
        }
    }

    @Override
    public void show() {

        try {
            // Calling show while already showing is ignored, so the animation is not restarted.
            if (!isShowing()) {
                super.show();
                if (progressImage != null) {
                    // Posted to the image view's queue, so start runs after this show call
                    // returns.
                    progressImage.post(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) progressImage.getBackground()).start();
                        }
                    });
                }
            }
        } catch (Throwable e) {
            Log.w("CommonProgressDialog", e);
        }
    }

    /**
     * Defaults: not cancelable, not cancelled by an outside touch, and placed by the theme unless
     * setPosition is called.
     */
    public static class ProgressDialogBuilder {

        private Context context;
        private int themeResId;
        private boolean hasPosition = false;
        private int gravity;
        private int xOffset;
        private int yOffset;
        private boolean cancelOnTouchOutside = false;
        private boolean cancelable = false;

        public ProgressDialogBuilder(Context context) {
            this.context = context;
        }

        public ProgressDialogBuilder setTheme(int resId) {
            themeResId = resId;
            return this;
        }

        public ProgressDialogBuilder setDismissOnTouchOutside(boolean dismiss) {
            cancelOnTouchOutside = dismiss;
            return this;
        }

        /**
         * x and y are window offsets measured from the chosen gravity edge.
         */
        public ProgressDialogBuilder setPosition(int gravity, int x, int y) {
            hasPosition = true;
            this.gravity = gravity;
            this.xOffset = x;
            this.yOffset = y;
            return this;
        }

        public ProgressDialogBuilder setCancelableFlag(boolean flag) {
            cancelable = flag;
            return this;
        }

        public CommonProgressDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            // An unset theme (0) or a negative id falls back to a style with no dim.
            if (themeResId <= 0) {
                themeResId = R.style.updateDialog_disable_dim;
            }
            CommonProgressDialog dialog = new CommonProgressDialog(context, themeResId);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.setCancelable(cancelable);
            View view = inflater.inflate(R.layout.dialog_progress, null);
            // The builder reaches the private field directly; this is what makes show and dismiss
            // animate.
            dialog.progressImage = (ImageView) view.findViewById(R.id.iv_dialog);
            dialog.setContentView(view, new ViewGroup.LayoutParams(DimenUtils.dpToPxWithContext(context, 120),
                    DimenUtils.dpToPxWithContext(context, 90)));

            // Gravity and offsets are applied only after setPosition, so otherwise the theme's
            // placement stays.
            if (hasPosition) {
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                window.setGravity(gravity);
                wlp.x = xOffset;
                wlp.y = yOffset;
                window.setAttributes(wlp);
            }
            return dialog;
        }

    }
}
