/*
 * Runs off-screen image processing on a GLThread started from the constructor. Once that thread
 * creates its context, onSurfaceCreated reaches initGl and the subclass's onGlInit. uploadBitmap
 * turns a Bitmap into a texture and builds a ping-pong pair of textures and framebuffers sized to
 * it. Each frame copies the input texture into framebufferA, then lets onDraw chain passes through
 * renderWithFilter or renderWithFace, whose swaps keep framebufferA on the newest image. That
 * framebuffer is read back for any callback left by requestBitmap, which is handed across threads
 * under the renderer's lock.
 */
package palma.perfect.makeovercamera.magic.photo.editor.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.makeup.library.common.util.TextureUtils;
import com.meitu.core.MTFilterGLRender;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NDebug;
import com.meitu.library.c.a.g;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;

/**
 * T is the type of the input a subclass keeps in input; this class only stores it.
 */
public abstract class GLRenderer<T> {

  /**
   * An interface to implement callbacks for GLThread
   */
  public interface RendererCallback {
    void onSurfaceCreated();

    void onSurfaceDestroyed();

    void onDrawFrame();
  }

  public interface ResultCallback {
    void onResult(Bitmap bitmap);
  }

  // 是否使用resultTexture作为输入
  protected boolean useRenderResult = false;

  // 输入
  protected T input;

  // 处理过程中的Texture
  protected int pingTexture, pongTexture;
  // bitmap Texture
  protected int bitmapTexture;
  // result Texture
  protected int resultTexture;
  // framebuffer与pingpongTexture也是对应的。
  private int framebufferA, framebufferB;
  // 纹理宽高
  private int width, height;

  // 用来画输入
  private g drawer;

  /**
   * Bridges the GL thread's lifecycle to this renderer; all three methods run on that thread.
   */
  public RendererCallback renderCallback = new RendererCallback() {
    @Override
    public void onSurfaceCreated() {
      initGl();
    }

    @Override
    public void onSurfaceDestroyed() {
      releaseGl();
    }

    @Override
    public void onDrawFrame() {
      // Draws only after a bitmap upload and GL init; before that a waiting requester still gets
      // an answer, null.
      if (hasBitmap && glReady) {
        drawToFramebufferA();
        onDraw();
        // Read once into a local so a concurrent requestBitmap cannot change it mid-delivery; it
        // is cleared afterwards only if no newer callback replaced it, so that newer request is
        // served on its own frame.
        ResultCallback callback = resultCallback;
        if (callback != null) {
          callback.onResult(readFramebuffer(framebufferA));
          synchronized (GLRenderer.this) {
            if (resultCallback == callback) {
              resultCallback = null;
            }
          }
        }
      } else {
        ResultCallback callback = resultCallback;
        if (callback != null) {
          callback.onResult(null);
        }
      }
    }
  };

  /**
   * 接收绘制结果
   */
  private volatile ResultCallback resultCallback;
  private GLThread glThread;

  /**
   * hasBitmap is set by uploadBitmap; glReady makes initGl and releaseGl no-ops when repeated.
   */
  private boolean hasBitmap;
  private boolean glReady;

  /**
   * weak reference of this renderer
   */
  private final WeakReference<GLRenderer> selfRef = new WeakReference<>(this);

  /**
   * The thread starts before a subclass constructor body runs; it holds off creating the context
   * and calling onGlInit until the first task or render request arrives.
   */
  public GLRenderer(int width, int height, T input) {
    setInput(input);

    startGlThread(renderCallback, width, height);
  }

  /**
   * Seeds framebufferA with the pass input: the previous result texture when useRenderResult is
   * set and one exists, otherwise the uploaded bitmap texture, with the viewport at the bitmap's
   * size.
   */
  private void drawToFramebufferA() {
    GLES20.glViewport(0, 0, width, height);

    drawer.a(
        com.meitu.library.c.a.c_2.d,
        com.meitu.library.c.a.c_2.e,
        new int[]{useRenderResult && resultTexture != 0 ? resultTexture : bitmapTexture},
        GLES20.GL_TEXTURE_2D, framebufferA, com.meitu.library.c.a.c_2.i, com.meitu.library.c.a.c_2.r
    );
  }

  /**
   * Same input choice as drawToFramebufferA, aimed at framebufferB.
   */
  private void drawToFramebufferB() {
    GLES20.glViewport(0, 0, width, height);

    drawer.a(
        com.meitu.library.c.a.c_2.d,
        com.meitu.library.c.a.c_2.e,
        new int[]{useRenderResult && resultTexture != 0 ? resultTexture : bitmapTexture},
        GLES20.GL_TEXTURE_2D, framebufferB, com.meitu.library.c.a.c_2.i, com.meitu.library.c.a.c_2.r
    );
  }

  /**
   * 第一次创建
   */
  protected abstract void onGlInit();

  /**
   * 销毁记得回收Framebuffer，Texture等资源
   */
  protected abstract void onGlRelease();

  protected abstract void onDraw();

  /**
   * Reached both from onSurfaceCreated and from uploadBitmap; glReady limits onGlInit to one run
   * until releaseGl clears it.
   */
  private void initGl() {
    if (!glReady) {
      drawer = new g(1);
      onGlInit();

      glReady = true;
    }
  }

  /**
   * Zeroing width and height makes the next uploadBitmap rebuild the ping-pong pair and makes
   * readFramebuffer return null until then. onGlRelease runs whether or not GL was ready.
   */
  private void releaseGl() {
    if (glReady) {
      glReady = false;
      if (framebufferA != 0) {
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferA}, 0);
        framebufferA = 0;
      }
      if (framebufferB != 0) {
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferB}, 0);
        framebufferB = 0;
      }
      width = 0;
      height = 0;
    }

    onGlRelease();
  }

  /**
   * Textures and framebuffers swap together, keeping the pairing set in uploadBitmap: framebufferA
   * with pingTexture, framebufferB with pongTexture.
   */
  private void swapBuffers() {
    int tempTex = pingTexture;
    pingTexture = pongTexture;
    pongTexture = tempTex;

    int tempFb = framebufferA;
    framebufferA = framebufferB;
    framebufferB = tempFb;
  }

  private void checkRendererNotSet() {
    if (glThread != null) {
      throw new IllegalStateException(
          "setRenderer has already been called for this instance.");
    }
  }

  /**
   * Blocks until the GL thread has run onSurfaceDestroyed and released its context, if one exists;
   * otherwise only signals exit.
   */
  public void stopGlThread() {
    if (glThread != null) {
      glThread.requestExitAndWait();
    }
  }

  /**
   * 释放resultTexture
   */
  public void releaseResultTexture() {
    // Needs the GL context current; clearing useRenderResult makes later frames start again from
    // bitmapTexture.
    if (resultTexture != 0) {
      GLES20.glDeleteTextures(1, new int[]{resultTexture}, 0);
      resultTexture = 0;
    }

    useRenderResult = false;
  }

  public void requestRender() {
    glThread.requestRender();
  }

  protected void setInput(T input) {
    this.input = input;
  }

  /**
   * A null bitmap is ignored. Example: uploading 1080x1920 twice reuses the ping-pong pair, while
   * switching to 720x1280 obtains a new pair before the old textures and framebuffers are deleted.
   */
  public void uploadBitmap(Bitmap bitmap, boolean recycle) {
    if (bitmap == null) {
      return;
    }

    initGl();

    int bWidth = bitmap.getWidth();
    int bHeight = bitmap.getHeight();

    if (bitmapTexture != 0) {
      GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
      bitmapTexture = 0;
    }

    bitmapTexture = TextureUtils.loadTexture(bitmap, false);

    // Release comes after loadTexture, which still needed the pixels.
    if (recycle) {
      com.meitu.library.util.bitmap.BitmapUtils.release(bitmap);
    }

    if (width != bWidth || height != bHeight) {
      width = bWidth;
      height = bHeight;

      int[] texArr = new int[2];
      int[] fbArr = new int[2];
      com.meitu.library.c.c.c_2.a(fbArr, texArr, width, height);

      if (pingTexture != 0) {
        GLES20.glDeleteTextures(1, new int[]{pingTexture}, 0);
        pingTexture = 0;
      }
      if (pongTexture != 0) {
        GLES20.glDeleteTextures(1, new int[]{pongTexture}, 0);
        pongTexture = 0;
      }
      if (framebufferA != 0) {
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferA}, 0);
        framebufferA = 0;
      }
      if (framebufferB != 0) {
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferB}, 0);
        framebufferB = 0;
      }

      // The new ids are read from the arrays after that call; index 0 of each becomes the ping/A
      // side.
      pingTexture = texArr[0];
      pongTexture = texArr[1];
      framebufferA = fbArr[0];
      framebufferB = fbArr[1];
    }

    hasBitmap = true;
  }

  /**
   * 渲染到纹理
   */
  protected Integer renderWithFilter(MTFilterGLRender renderer) {
    // The pass returns the texture holding its output. Example: with ping=5/fbA=1 and
    // pong=6/fbB=2, an output of 6 triggers a swap, leaving ping=6 and fbA=2, so framebufferA
    // again holds the newest image.
    int outputTexture = renderer.renderToTexture(
        framebufferA, pingTexture,
        framebufferB, pongTexture,
        width, height);

    if (outputTexture == pongTexture) {
      swapBuffers();
    }

    return outputTexture;
  }

  /**
   * Same swap rule as renderWithFilter, with face data passed to the proxy.
   */
  protected Integer renderWithFace(BeautyRendererProxy proxy, FaceData faceData) {
    int outputTexture = proxy.renderOutputPicture(
        faceData,
        framebufferA, pingTexture,
        framebufferB, pongTexture,
        width, height);

    if (outputTexture == pongTexture) {
      swapBuffers();
    }

    return outputTexture;
  }

  private void checkGlError(String s) {
    int error = GLES20.glGetError();
    if (error != 0) {
      NDebug.e("wfc", "gl error = " + error + "; s " + s);
    }
  }

  /**
   * Returns null when the size is zero. glFinish makes every queued draw complete before reading.
   * The buffer holds 4 bytes per pixel, so 1080x1920 needs 8,294,400 bytes; GL_RGBA bytes match
   * ARGB_8888's in-memory layout, so no channel conversion is done.
   */
  private Bitmap readFramebuffer(int framebuffer) {
    if (width == 0 || height == 0) {
      return null;
    }

    GLES20.glFinish();

    ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    buffer.rewind();
    buffer.position(0);

    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);

    GLES20.glReadPixels(0, 0, width, height,
        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

    Bitmap bitmap = Bitmap.createBitmap(width, height,
        Bitmap.Config.ARGB_8888);

    bitmap.copyPixelsFromBuffer(buffer);

    buffer.position(0);

    return bitmap;
  }

  /**
   * The task's onFinished(true) runs on the GL thread before any frame of the same pass; tasks
   * still queued at exit get onFinished(false).
   */
  public void queueEvent(GLThread.GLTaskCallback r) {
    glThread.enqueue(r);
  }

  /**
   * Only the latest callback is kept: a second call before the frame runs replaces the first,
   * which then gets no result.
   */
  public void requestBitmap(ResultCallback callback) {
    synchronized (this) {
      resultCallback = callback;
    }
    glThread.requestRender();
  }

  /**
   * Set the renderer callback for the GLThread and start the thread.
   */
  private void startGlThread(RendererCallback renderer, int width, int height) {
    // Called once, from the constructor, with renderCallback itself, so the reassignment below
    // leaves it unchanged.
    checkRendererNotSet();

    if (renderer == null) {
      throw new IllegalArgumentException(
          "setRenderer: renderer can not be null!!!");
    }

    this.renderCallback = renderer;

    // The thread holds only a weak reference, so it does not keep this renderer reachable; once
    // the renderer is collected, the loop skips all callbacks.
    glThread = new GLThread(selfRef, width, height);
    glThread.start();
  }
}
