/*
 * Logs analytics for a captured photo. It sends one general event, then one event each for the
 * filter choice, the blur, vignette and grid switches, the save-original setting and the camera
 * side. Settings are read from BeautyConfig and ImageConfig at the moment of the call, and the
 * camera side comes from the view.
 */
package palma.perfect.makeovercamera.magic.photo.editor.capture.presenter;

import analytics.event.track.core.EventTracker;

import com.android.component.mvp.framework.presenter.BasePresenter;

import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.CameraBottomView;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

public class CameraBottomPresenter extends BasePresenter<CameraBottomView> {
    public void logPhotoTaken(FilterBean filterBean) {
        // Skips all logging when no activity is attached or the activity is finishing, because the
        // preference reads and the view lookup depend on it.
        if (activity != null && !activity.isFinishing()) {
            EventTracker.logEvent("camera_photo_taken");
            int filterId = filterBean.getFilterId();
            // A filter id of 0 is logged as no filter; any other id is sent as a parameter.
            if (filterId == 0) {
                EventTracker.logEvent("camera_photo_taken_filter_none");
            } else {
                EventTracker.logEvent("camera_photo_taken_filter_used", "filter_id", String.valueOf(filterId));
            }

            if (BeautyConfig.isBlurEnabledByDefault(activity)) {
                EventTracker.logEvent("camera_photo_taken_blur_on");
            }
            if (BeautyConfig.isDarkCornerEnabled(activity)) {
                EventTracker.logEvent("camera_photo_taken_vignette_on");
            }
            if (BeautyConfig.isGridLineEnabled(activity)) {
                EventTracker.logEvent("camera_photo_taken_grid_on");
            }

            if (ImageConfig.isSaveOriPhoto(activity)) {
                EventTracker.logEvent("camera_photo_taken_save_original");
            }
            if (getMvpView().isCameraFront()) {
                EventTracker.logEvent("camera_photo_taken_front");
            } else {
                EventTracker.logEvent("camera_photo_taken_back");
            }
        }
    }
}
