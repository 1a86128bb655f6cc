/*
 * Contract for a renderer that draws a face effect onto an MTGLSurfaceView from a NativeBitmap and
 * effect data of type DATA. It accepts face landmarks, exposes alpha and progress, and returns the
 * rendered result.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.MTGLSurfaceView;

public interface FaceEffectRenderer<DATA> {
  void initialize(Context context, MTGLSurfaceView surfaceView, NativeBitmap image, DATA data, int width, int height);
  void setFaceData(MTFaceData faceData);
  void release();
  void refresh();
  int getProgress();
  NativeBitmap getResultBitmap();
  void setAlpha(int alpha);
}
