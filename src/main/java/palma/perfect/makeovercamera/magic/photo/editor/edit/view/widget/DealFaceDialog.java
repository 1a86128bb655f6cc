package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/** Tells the user the face tool can't work on this photo; its one button closes it. */
public class DealFaceDialog extends Dialog {

    private final TextView mMessage;
    private View.OnClickListener mConfirmClickListener;

    public DealFaceDialog(Context context) {
        super(context, R.style.updateDialog);
        setContentView(R.layout.dialog_deal_face);
        mMessage = findViewById(R.id.tv_deal_face_message);
        findViewById(R.id.btn_deal_face_confirm).setOnClickListener(v -> {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(v);
            }
            dismiss();
        });
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        mConfirmClickListener = listener;
    }
}
