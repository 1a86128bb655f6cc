package palma.perfect.makeovercamera.magic.photo.editor.gl;

import com.meitu.core.util.MTEglHelper;
import com.meitu.library.util.Debug.Debug;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A generic GL Thread. Takes care of initializing EGL and GL. Delegates to a
 * renderer instance to do the actual drawing, which happens on request.
 */
public class GLThread extends Thread {

  public interface GLTaskCallback {
    void onFinished(boolean success);
  }

  private static int defaultWidth = 1080;
  private static int defaultHeight = 1920;

  /**
   * weak reference of the renderer
   */
  private WeakReference<GLRenderer> rendererRef;

  private ArrayList<GLTaskCallback> pendingCallbacks = new ArrayList<>();
  private MTEglHelper eglHelper;
  private int renderRequests = 0;
  private boolean hasGlContext;

  /**
   * sync lock
   */
  private final Object queueLock = new Object();
  private final Object stopLock = new Object();

  private int width = defaultWidth, height = defaultHeight;
  private boolean exitRequested = false;
  private boolean stopping;

  public GLThread(WeakReference<GLRenderer> ref, int width, int height) {
    rendererRef = ref;
    this.width = width;
    this.height = height;
  }

  /**
   * Each pass sleeps until work arrives, creates the GL context on the first pass, then runs at
   * most one task and one render request under queueLock and checks for exit.
   */
  private void renderLoop() throws InterruptedException {

    eglHelper = new MTEglHelper();
    boolean first = true;

    while (true) {
      synchronized (queueLock) {
        // Rechecked under the lock, so a request posted between passes is not slept through. Also
        // waited for before the first pass: the renderer's subclass ends its constructor only after
        // this thread starts, and its first task is queued after that.
        if (renderRequests == 0 && pendingCallbacks.isEmpty() && !exitRequested) {
          queueLock.wait();
        }
      }
      GLRenderer renderer = rendererRef.get();

      // If the renderer is already gone on the first pass, no context is created.
      if (first) {
        if (renderer != null && renderer.renderCallback != null) {
          eglHelper.createGLContext(width, height);
          hasGlContext = true;
          renderer.renderCallback.onSurfaceCreated();
        }

        first = false;
      }

      synchronized (queueLock) {

        // tasks have the highest priority
        if (!pendingCallbacks.isEmpty()) {
          // Tasks run in FIFO order with success=true, one per pass, before any frame.
          GLTaskCallback task = pendingCallbacks.remove(0);
          task.onFinished(true);
        }

        if (renderRequests > 0) {
          if (renderer != null && renderer.renderCallback != null) {
            renderer.renderCallback.onDrawFrame();
          }

          --renderRequests;
        }
      }

      if (exitRequested) {
        if (renderer != null && renderer.renderCallback != null) {
          renderer.renderCallback.onSurfaceDestroyed();

          eglHelper.releaseGLContext();
          hasGlContext = false;
        }

        // Tasks still queued at exit get success=false.
        synchronized (queueLock) {
          while (!pendingCallbacks.isEmpty()) {
            GLTaskCallback task = pendingCallbacks.remove(0);
            task.onFinished(false);
          }
        }

        // Clearing exitRequested under stopLock releases requestExitAndWait.
        synchronized (stopLock) {
          exitRequested = false;
          stopLock.notifyAll();
        }

        return;
      }
    }
  }

  public void enqueue(GLTaskCallback callback) {
    synchronized (queueLock) {
      pendingCallbacks.add(callback);
      queueLock.notifyAll();
    }
  }

  public void requestExitAndWait() {
    // Returns at once if no context exists (after signalling exit) or a stop is already under way.
    // A second caller does not wait.
    if (!hasGlContext) {
      synchronized (queueLock) {
        exitRequested = true;
        queueLock.notifyAll();
      }
      return;
    }

    if (stopping) {
      return;
    }
    stopping = true;

    synchronized (stopLock) {
      // Lock order is stopLock, then queueLock.
      synchronized (queueLock) {
        exitRequested = true;
        queueLock.notifyAll();
      }

      // Loops until the GL thread clears the flag. On interrupt waiting continues and the flag is
      // restored once it ends.
      boolean interrupted = false;
      while (exitRequested) {
        try {
          stopLock.wait();
        } catch (InterruptedException e) {
          Debug.b(e);
          interrupted = true;
        }
      }
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }

  @Override
  public void run() {
    setName("GLThread " + getId());

    try {
      renderLoop();
    } catch (InterruptedException e) {
      // fall thru and exit normally
    } finally {
      // Sets the interrupt flag again as the thread ends.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Request that the renderer render a frame. May be called from any thread.
   */
  public void requestRender() {
    synchronized (queueLock) {
      ++renderRequests;
      queueLock.notifyAll();
    }
  }
}
