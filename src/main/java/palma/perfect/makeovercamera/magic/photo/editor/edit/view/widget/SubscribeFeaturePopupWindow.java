/*
 * A DialogFragment whose view is built in onCreateView from the shared feature layout. It reads a
 * serialized SubscribeFeatureModel from its arguments and resolves each of the model's names to a
 * resource id of the matching type in this app's package. The button only dismisses the dialog.
 * The dismiss listener, if set, is called after the fragment's own dismiss handling.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.SubscribeFeatureModel;

/**
 * Introduces a paid feature of the subscription page: icon, title, video and description, named
 * by resource in the SubscribeFeatureModel argument. A resource that doesn't exist is left out.
 */
public class SubscribeFeaturePopupWindow extends DialogFragment {

    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content, which
        // DialogFragment sets only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.popup_edit_feature, container, false);
        // requireArguments throws if no arguments were set, so the caller must store the model
        // under this key.
        SubscribeFeatureModel model = (SubscribeFeatureModel) requireArguments().getSerializable("subscribe_feature_model_tag");
        TextView title = root.findViewById(R.id.tv_feature_title);
        int titleRes = getIdentifier(model.title, "string");
        if (titleRes != 0) {
            title.setText(titleRes);
        }
        // The icon is set unconditionally. An unknown drawable name resolves to 0, which leaves no
        // drawable at the start of the title.
        title.setCompoundDrawablesWithIntrinsicBounds(getIdentifier(model.icon, "drawable"), 0, 0, 0);
        TextView content = root.findViewById(R.id.tv_feature_content);
        int contentRes = getIdentifier(model.content, "string");
        // A missing text or video resource hides its view; a missing title only keeps the layout's
        // own text.
        if (contentRes == 0) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(contentRes);
        }
        VideoView videoView = root.findViewById(R.id.vv_feature);
        int video = getIdentifier(model.video, "raw");
        if (video == 0) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVideoURI(Uri.parse("android.resource://" + requireContext().getPackageName() + "/" + video));
            videoView.start();
        }
        Button button = root.findViewById(R.id.btn_feature_try);
        button.setText(R.string.primary_ok);
        button.setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }

    private int getIdentifier(String name, String type) {
        Resources resources = getResources();
        // getIdentifier returns 0 when no resource of that name and type exists, and every caller
        // treats 0 as absent.
        return resources.getIdentifier(name, type, requireContext().getPackageName());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
