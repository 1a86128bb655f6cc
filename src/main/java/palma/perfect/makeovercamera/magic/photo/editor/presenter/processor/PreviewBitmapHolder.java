/*
 * Holds a before and after preview for the beauty settings. The before image is a display copy of
 * the model's image, scaled down to the decode limit. The after image applies
 * BeautyEffects.applyBeauty to a full-size work copy, then scales it to the same size.
 * updateResult must run before getResultDrawable returns anything and before the work copy can be
 * applied to the model. Each update recycles the earlier work and result bitmaps; releaseBitmaps
 * and releaseWork free the rest.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter.processor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;

public class PreviewBitmapHolder {

  private NativeBitmap displayBitmap;
  private NativeBitmap workBitmap;
  private NativeBitmap resultBitmap;
  private EditController model;
  private Context context;
  private Drawable displayDrawable;
  private Drawable resultDrawable;
  /**
   * Preview size shared by the display and result bitmaps, so both drawables match.
   */
  private int scaledWidth;
  private int scaledHeight;

  public PreviewBitmapHolder(Context context, EditController model) {
    this.context = context;
    this.model = model;
    initDisplay(context);
  }

  private void initDisplay(Context context) {
    scaledWidth = model.getImageWidth();
    scaledHeight = model.getImageHeight();
    int maxSize = ImageConfig.getMaxDecodeSize(context);
    // Scale down so that the longer side fits maxSize
    if (scaledWidth > maxSize || scaledHeight > maxSize) {
      // The ratio comes from the longer side. For example, 4000 x 3000 with a maxSize of 2048
      // gives a ratio of 0.512 and a size of 2048 x 1536, and a 3000 x 4000 portrait gives 1536 x
      // 2048.
      if (scaledWidth > scaledHeight) {
        float ratio = (float) maxSize / (float) scaledWidth;
        scaledWidth = (int) (scaledWidth * ratio);
        scaledHeight = (int) (scaledHeight * ratio);
      } else {
        float ratio = (float) maxSize / (float) scaledHeight;
        scaledWidth = (int) (scaledWidth * ratio);
        scaledHeight = (int) (scaledHeight * ratio);
      }
      displayBitmap = model.getBitmap().scale(scaledWidth, scaledHeight);
    } else {
      // Images already within the limit are copied at full size.
      displayBitmap = model.getBitmap().copy();
    }
    displayDrawable = new BitmapDrawable(this.context.getResources(), displayBitmap.getImage());
  }

  public void updateResult() {
    if (workBitmap != null) {
      workBitmap.recycle();
    }
    // Effects are applied to a full-size copy, so the model's bitmap stays unchanged until
    // canSaveWork.
    workBitmap = model.getBitmap().copy();
    BeautyEffects.applyBeauty(context, workBitmap);
    if (resultBitmap != null) {
      resultBitmap.recycle();
    }
    // The result is scaled to the display size, so the before and after images line up.
    resultBitmap = workBitmap.scale(scaledWidth, scaledHeight);
    resultDrawable = new BitmapDrawable(context.getResources(), resultBitmap.getImage());
  }

  public Drawable getResultDrawable() {
    return resultDrawable;
  }

  public Drawable getDisplayDrawable() {
    return displayDrawable;
  }

  public boolean hasWorkBitmap() {
    return workBitmap != null && !workBitmap.isRecycled();
  }

  public boolean canSaveWork() {
    // Passes workBitmap, which is null until updateResult has run; the model then applies nothing.
    model.applyBitmap(workBitmap);
    return workBitmap != null;
  }

  /**
   * The work bitmap is not freed here; releaseWork handles it separately.
   */
  public void releaseBitmaps() {
    if (resultBitmap != null) {
      resultBitmap.recycle();
      resultBitmap = null;
    }
    if (displayBitmap != null) {
      displayBitmap.recycle();
      displayBitmap = null;
    }
  }

  public void releaseWork() {
    if (workBitmap != null) {
      workBitmap.recycle();
      workBitmap = null;
    }
  }
}
