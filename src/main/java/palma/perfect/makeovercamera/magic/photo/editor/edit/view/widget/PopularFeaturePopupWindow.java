/*
 * Fills the shared feature layout from a PopularFeatureModel's string resources and plays its raw
 * video in a focusable popup sized to its content. The try button dismisses first and then always
 * navigates to the model's router path with the image-to-original animation flag set.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.PopularFeatureModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;

/**
 * Introduces a popular tool with its video; "Try it" opens the tool.
 */
public class PopularFeaturePopupWindow extends PopupWindow {

    public PopularFeaturePopupWindow(Activity activity, PopularFeatureModel model) {
        super(activity.getLayoutInflater().inflate(R.layout.popup_edit_feature, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) getContentView().findViewById(R.id.tv_feature_title)).setText(model.titleRes);
        ((TextView) getContentView().findViewById(R.id.tv_feature_content)).setText(model.contentRes);
        VideoView videoView = getContentView().findViewById(R.id.vv_feature);
        videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + model.videoRaw));
        videoView.start();
        getContentView().findViewById(R.id.btn_feature_try).setOnClickListener(v -> {
            dismiss();
            EditARouter.getInstance().buildRouter(model.router).setNeedImg2OriAnim(true).navigate();
        });
    }
}
