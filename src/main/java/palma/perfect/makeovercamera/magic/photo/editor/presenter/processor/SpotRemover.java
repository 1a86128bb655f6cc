/*
 * Spot removal tool built on ImageHistory. Each manual brush pass or automatic pass edits
 * baseBitmap in place, pushes the result onto the stack tagged with its mode, and refreshes the
 * display Bitmap. Face detection runs only once, through hasFace or the first automatic pass, and
 * its result is cached. The automatic pass also builds landmarks and keeps them. The mode tags let
 * callers ask whether the history holds manual or automatic steps.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter.processor;

import android.graphics.Bitmap;

import com.meitu.core.face.InterPoint;
import com.meitu.core.processor.RemoveSpotsProcessor;
import com.meitu.core.types.FaceData;

import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;

public class SpotRemover extends ImageHistory {

  /**
   * Mode tags stored with each pushed step; hasManualStep and hasAutoStep search the stack for
   * them.
   */
  private static final int STEP_MANUAL = 1;
  private static final int STEP_AUTO = 2;

  private boolean faceDetected = false;
  private FaceData faceData;
  private InterPoint interPoint;

  public SpotRemover(EditController model) {
    super(model);
  }

  /**
   * faceDetected is set even when no face is found, so detection is not retried. It runs on the
   * image as edited so far.
   */
  private void detectFace() {
    faceData = FaceDetectHelper.getInstance().detectFacesData(baseBitmap);
    faceDetected = true;
  }

  public void removeSpotsManual(Bitmap paintMask) {
    // The brush mask edits baseBitmap in place; the new state is then pushed so that undo can
    // restore the one before it.
    RemoveSpotsProcessor.removeSpots(baseBitmap, paintMask, 150, 20);
    stack.pushCacheImg(baseBitmap, STEP_MANUAL);
    updateBitmaps();
  }

  public void removeSpotsAuto() {
    // Detection and InterPoint setup run only while interPoint is null, and later auto passes reuse
    // them. With no face found it returns without pushing a step.
    if (interPoint == null) {
      detectFace();
      if (!hasFace()) return;
      interPoint = new InterPoint();
      interPoint.run(baseBitmap, faceData);
    }
    RemoveSpotsProcessor.autoRemoveSpots2(baseBitmap, faceData, interPoint);
    stack.pushCacheImg(baseBitmap, STEP_AUTO);
    updateBitmaps();
  }

  public int getCurrentStep() {
    return stack.getCurrentStep();
  }

  public int getMaxStep() {
    return stack.getMaxStep();
  }

  public boolean isFaceDetected() {
    return faceDetected;
  }

  public boolean hasFace() {
    // Only the first call runs detection; later calls return the cached result.
    if (!faceDetected) detectFace();
    return faceData != null && faceData.getFaceCount() > 0;
  }

  public boolean hasManualStep() {
    return stack.hasIncludeStaMode(STEP_MANUAL);
  }

  public boolean hasAutoStep() {
    return stack.hasIncludeStaMode(STEP_AUTO);
  }
}
