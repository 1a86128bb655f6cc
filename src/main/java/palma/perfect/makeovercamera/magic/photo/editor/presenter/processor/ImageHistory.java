/*
 * Each editing tool works on its own NativeBitmap, and every state is recorded in a
 * FunctionImgStack so that undo and redo write earlier states back into it. Subclasses edit
 * baseBitmap, push it onto the stack, and then call updateBitmaps. The Bitmap that a change
 * replaces is recycled lazily, on the next getCurrentImage call or on release.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter.processor;

import android.graphics.Bitmap;

import com.makeup.library.common.util.BitmapUtil;
import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack.FunctionImgStack;

/**
 * Per-tool working copy of the model's bitmap with undo and redo. The model sees the changes only
 * through saveResult.
 */
public class ImageHistory {

  private EditController model;
  protected FunctionImgStack stack;
  protected NativeBitmap baseBitmap;
  protected Bitmap currentBitmap;
  protected Bitmap previousBitmap;

  public ImageHistory(EditController model) {
    this.model = model;
    // The copy is pushed as the first state, so undo can always return to the image as it was on
    // entry.
    baseBitmap = this.model.getBitmap().copy();
    stack = new FunctionImgStack();
    stack.pushCacheImg(baseBitmap);
  }

  public boolean canRedo() {
    return stack.canRedo();
  }

  public boolean canUndo() {
    return stack.canUndo();
  }

  public void release() {
    if (stack != null) {
      stack.clear();
    }
    // release also recycles the Bitmaps already handed out, so callers must stop drawing them
    // before calling it.
    BitmapUtil.recycle(currentBitmap);
    BitmapUtil.recycle(previousBitmap);
  }

  public Bitmap getCurrentImage() {
    // The previous Bitmap is recycled only on the next read. It is spared when both fields point
    // to the same object.
    if (previousBitmap != null && previousBitmap != currentBitmap) {
      BitmapUtil.recycle(previousBitmap);
    }
    // A current Bitmap that is missing or recycled is rebuilt from baseBitmap.
    if (currentBitmap == null || currentBitmap.isRecycled()) {
      currentBitmap = baseBitmap.getImage();
    }
    return currentBitmap;
  }

  public void saveResult() {
    model.applyBitmap(baseBitmap);
  }

  public boolean redo() {
    // The stack writes the restored state into baseBitmap, and the displayed Bitmap is rebuilt
    // only when this succeeds.
    if (stack.redo(baseBitmap)) {
      updateBitmaps();
      return true;
    }
    return false;
  }

  protected void updateBitmaps() {
    // The old Bitmap stays in previousBitmap until getCurrentImage or release recycles it.
    previousBitmap = currentBitmap;
    currentBitmap = baseBitmap.getImage();
  }

  public boolean undo() {
    if (stack.undo(baseBitmap)) {
      updateBitmaps();
      return true;
    }
    return false;
  }
}
