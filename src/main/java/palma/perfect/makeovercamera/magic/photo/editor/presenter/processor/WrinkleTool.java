package palma.perfect.makeovercamera.magic.photo.editor.presenter.processor;

import android.graphics.Bitmap;

import com.meitu.core.processor.RemoveSpotsProcessor;

/**
 * Wrinkle removal with its own history: each brushed mask is smoothed away on the working copy
 * and pushed as one step.
 */
public class WrinkleTool extends ImageHistory {

  public WrinkleTool(EditController model) {
    super(model);
  }

  public void removeWrinkle(Bitmap maskBitmap) {
    RemoveSpotsProcessor.removeSpots(baseBitmap, maskBitmap, 150, 20);
    stack.pushCacheImg(baseBitmap);
    updateBitmaps();
  }
}
