/*
 * Fills the shared feature layout from a NewFeatureModel and shows it as a focusable popup sized
 * to its content. The try button closes the popup first. It then runs the caller's onTry, or, with
 * no onTry and a non-empty router path, navigates there through EditARouter with the
 * image-to-original animation flag set. With neither, the tap only closes the popup.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.NewFeatureModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;

/**
 * Announces a new tool with its video; "Try it" runs the given action, or opens the tool.
 */
public class NewFeaturePopupWindow extends PopupWindow {

    public NewFeaturePopupWindow(Activity activity, NewFeatureModel model, View.OnClickListener onTry) {
        super(activity.getLayoutInflater().inflate(R.layout.popup_edit_feature, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) getContentView().findViewById(R.id.tv_feature_title)).setText(model.title);
        ((TextView) getContentView().findViewById(R.id.tv_feature_content)).setText(model.content);
        VideoView videoView = getContentView().findViewById(R.id.vv_feature);
        // A null or empty video string leaves the video view without a URI and never starts it.
        if (!TextUtils.isEmpty(model.video)) {
            videoView.setVideoURI(Uri.parse(model.video));
            videoView.start();
        }
        getContentView().findViewById(R.id.btn_feature_try).setOnClickListener(v -> {
            dismiss();
            if (onTry != null) {
                onTry.onClick(v);
            } else if (!TextUtils.isEmpty(model.router)) {
                EditARouter.getInstance().buildRouter(model.router).setNeedImg2OriAnim(true).navigate();
            }
        });
    }
}
