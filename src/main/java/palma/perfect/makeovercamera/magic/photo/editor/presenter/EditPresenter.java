/*
 * Presenter for the main edit screen: it reads the launching Intent, creates the EditController,
 * and loads the starting image on a background executor while the view shows a dialog. The image
 * is either a bundled model face chosen by intent extras, or a file given by a path or image URI;
 * restoreEditState can instead rebuild it from a saved history stack. Results return to the main
 * thread through a Handler, which either broadcasts the bitmap on the EventBus or shows a load
 * error and finishes the activity. The dialog is dismissed in both cases.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack.EditImgStack;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.ImageSegmentExecutor;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.BitmapEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.EditView;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;

public class EditPresenter extends BasePresenter<EditView> {
  private static final String TAG = "EditPresenter";
  private EditController model;
  private Intent intent;
  /**
   * This Handler is created with the presenter, so it posts to that thread's looper; the
   * background tasks use it to reach the UI.
   */
  private Handler handler = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The intent and model must be set here before loadImage, restoreEditState or isFromCamera
    // run, since each of them reads these fields.
    this.intent = this.activity.getIntent();
    this.model = new EditController(this.activity);
    initialize();
  }

  private void initialize() {
  }

  /**
   * This is called from worker threads, so the toast, the dismissal and the finish are posted to
   * the handler. Callers return right after calling it, so no success step follows.
   */
  private void showLoadError(final Dialog dialog) {
    this.handler.post(() -> {
      ToastUtils.show(this.activity, R.string.load_image_failed);
      dialog.dismiss();
      EditPresenter.this.activity.finish();
    });
  }

  /**
   * If either flag is set, the makeup screen opens straight after loading.
   */
  private boolean isFromCamera() {
    return this.intent.getBooleanExtra("EXTRA_FROM_CAMERA_TO_MAKEUP", false)
        || this.intent.getBooleanExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", false);
  }

  // Restores the image from a saved stack on a background thread
  public void restoreEditState(EditImgStack savedStack, Bundle extras) {
    final Dialog dialog = getMvpView().showDialog();
    AppExecutors.getExecutor().execute(() -> {
      model.restore(savedStack);
      // A null bitmap after restoring is treated the same as a load failure.
      if (model.getBitmap() == null) {
        showLoadError(dialog);
        return;
      }
      handler.post(() -> {
        getMvpView().onRestoreFinish(extras);
        dialog.dismiss();
      });
    });
  }

  public EditController getModel() {
    return model;
  }

  public void loadImage() {
    final Dialog dialog = getMvpView().showDialog();
    ImageSegmentExecutor.prepare();
    AppExecutors.getExecutor().execute(() -> {
      if (intent.getBooleanExtra("EXTRA_FROM_MODEL_PHOTO", false)) {
        Bitmap bitmap;
        // The value 100 stays only for the guide's model face. Otherwise the selected index
        // replaces it, and it becomes -1 when that extra is absent.
        int eventType = 100;
        if (!intent.getBooleanExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", false)) {
          eventType = intent.getIntExtra("EXTRA_MODEL_SELECT", -1);
          // Any index other than 1 to 3, including -1, falls to the default branch and loads
          // model_face_0.
          switch (eventType) {
            default:
              bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_0);
              break;
            case 1:
              bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_1);
              break;
            case 2:
              bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_2);
              break;
            case 3:
              bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_3);
              break;
          }
        } else {
          bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_guide);
        }
        model.loadModelBitmap(bitmap, eventType);
      } else {
        String path;
        // An image URI in the intent takes priority over the plain EXTRA_PATH string.
        if (!AppUtils.hasImageUri(this.intent)) {
          path = this.intent.getStringExtra("EXTRA_PATH");
        } else {
          path = AppUtils.getImagePath(this.intent, this.activity);
        }
        // A null or empty path stops here with the error, before the model is touched.
        if (TextUtils.isEmpty(path)) {
          showLoadError(dialog);
          return;
        }
        model.loadPath(path);
      }
      // Both branches end here; a model without a bitmap means decoding or loading failed.
      if (model.getBitmap() == null) {
        showLoadError(dialog);
        return;
      }
      handler.post(() -> {
        EventBus.getDefault().post(new BitmapEvent(model.getBitmap()));
        // The bitmap event is posted before navigating to makeup, so listeners already have the
        // image.
        if (isFromCamera()) {
          EditARouter.getInstance().buildRouter("/MakeUpFragment").navigate();
        }
        dialog.dismiss();
      });
    });
  }
}
