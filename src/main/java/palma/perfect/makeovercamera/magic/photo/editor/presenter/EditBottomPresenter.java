/*
 * Presenter behind the editor's bottom toolbar: it opens the makeup and filter screens through the
 * router and logs an analytics event for each, steps the shared EditController back or forward,
 * and sizes the toolbar to the screen. setModel must be called before undo or redo, since both
 * dereference the model. After a successful undo or redo, the new bitmap is posted on the default
 * EventBus and the view refreshes its buttons.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.meitu.library.util.device.DimenUtils;

import org.greenrobot.eventbus.EventBus;

import analytics.event.track.core.EventTracker;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.BitmapEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.EditBottomView;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;

public class EditBottomPresenter extends BasePresenter<EditBottomView> {

  private static final float MIN_HEIGHT = 155.5f;
  private static final float HEIGHT_RATIO = 4.0f / 3.0f;
  private static final float BOTTOM_OFFSET = 55.5f;
  /**
   * Shared editing model that holds the current bitmap and its history; it is supplied through
   * setModel and never created here.
   */
  private EditController model;

  public void setModel(EditController model) {
    this.model = model;
  }

  public void openMakeupFragment() {
    EditARouter.getInstance().buildRouter("/MakeUpFragment").navigate();
    EventTracker.logEvent("makeup_enter");
  }

  public void undo() {
    // When there is no step to undo, nothing is posted and the view is not refreshed, so its
    // buttons stay as they were.
    if (model.undo()) {
      EventBus.getDefault().post(new BitmapEvent(model.getBitmap()));
      getMvpView().updateButtonStatus();
    }
  }

  public void redo() {
    if (model.redo()) {
      EventBus.getDefault().post(new BitmapEvent(model.getBitmap()));
      getMvpView().updateButtonStatus();
    }
  }

  // Space left below a 3:4 image area, at least MIN_HEIGHT, minus the bottom offset.
  public void adjustButtonHeight(View view) {
    // Example: on a 1080 x 2340 px screen this leaves 2340 - 1440 = 900 px. At density 3, 155.5 dp
    // is about 466 px, so 900 is kept, and then about 167 px (55.5 dp) is subtracted.
    float scaleHeight = DimenUtils.getScreenHeight(activity) - DimenUtils.getScreenWidth(activity) * HEIGHT_RATIO;
    int heightAt34 = (int) scaleHeight;
    int describeHeight = heightAt34 > DimenUtils.dp2px(activity, MIN_HEIGHT) ? heightAt34 : DimenUtils.dp2px(activity, MIN_HEIGHT);
    heightAt34 = describeHeight - DimenUtils.dp2px(activity, BOTTOM_OFFSET);
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    lp.height = heightAt34;
    view.setLayoutParams(lp);
  }

  public void openFilterFragment(String path) {
    Bundle bundle = new Bundle();
    // The image path reaches the filter screen in the bundle under the key "path".
    bundle.putString("path", path);
    EditARouter.getInstance().buildRouter("/EditFilterFragment").setBundle(bundle).navigate();
    EventTracker.logEvent("filter_enter");
  }
}
