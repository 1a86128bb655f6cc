/*
 * Shadows GLES20 with bitmaps so GL code can run and be read back without a GPU. Names come from
 * one shared counter, and the maps tie texture names to bitmaps and framebuffer names to attached
 * textures. A per-thread pair of slots holds the bound texture and framebuffer. Upload, attach,
 * draw and read all act on whatever is bound on the calling thread, so callers must bind before
 * each of these calls, just as with real GL.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the GPU (registered for every run in robolectric.properties): a texture is a bitmap, a framebuffer
 * draws into the texture attached to it, a draw copies the bound texture into the bound framebuffer (no shaders, so
 * every effect passes the picture through) and glReadPixels reads the bound framebuffer.
 */
@Implements(GLES20.class)
public class ShadowGpu extends ShadowGLES20 {

    /**
     * Textures and framebuffers share this counter, starting at 1, so no name is 0 and no
     * framebuffer name equals a texture name; reset() leaves it running, so names keep rising
     * across tests.
     */
    private static final AtomicInteger lastName = new AtomicInteger();
    private static final Map<Integer, Bitmap> textures = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> attachments = new ConcurrentHashMap<>();
    /** Per GL thread: the bound texture and framebuffer. */
    private static final Map<Thread, int[]> bindings = new ConcurrentHashMap<>();

    /**
     * Runs between tests, so no bitmap or binding carries over from one test into the next.
     */
    @Resetter
    public static void reset() {
        textures.clear();
        attachments.clear();
        bindings.clear();
    }

    private static int[] bound() {
        // Slot 0 is the texture, slot 1 the framebuffer; a thread's first call sees 0 in both,
        // which matches no texture or attachment.
        return bindings.computeIfAbsent(Thread.currentThread(), thread -> new int[2]);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] out, int offset) {
        for (int i = 0; i < n; i++) {
            out[offset + i] = lastName.incrementAndGet();
        }
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] out, int offset) {
        glGenTextures(n, out, offset);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            textures.remove(ids[offset + i]);
        }
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            attachments.remove(ids[offset + i]);
        }
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        // The target is ignored: one texture slot per thread, whatever target or texture unit the
        // caller means.
        bound()[0] = texture;
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        bound()[1] = framebuffer;
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
                                       int format, int type, Buffer pixels) {
        // Each upload replaces the texture's bitmap; a null buffer leaves a transparent image of
        // the given size.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (pixels != null) {
            // duplicate() keeps the caller's buffer position untouched. The buffer must hold width
            // times height times 4 bytes, e.g. 1,920,000 for 600 by 800.
            image.copyPixelsFromBuffer(pixels.duplicate());
        }
        textures.put(bound()[0], image);
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level) {
        // The attachment point is ignored; the texture is tied to whichever framebuffer is
        // currently bound.
        attachments.put(bound()[1], texture);
    }

    private static Bitmap target() {
        // Null when no framebuffer is bound, nothing is attached, or the attached texture was
        // deleted.
        Integer texture = attachments.get(bound()[1]);
        return texture == null ? null : textures.get(texture);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        Bitmap source = textures.get(bound()[0]);
        Bitmap target = target();
        // Nothing is drawn when either side is missing or both are the same bitmap. Mode, first
        // and count are ignored, and the source is scaled to fill the whole target.
        if (source != null && target != null && source != target) {
            Paint copy = new Paint(Paint.FILTER_BITMAP_FLAG);
            // SRC replaces the target's pixels, alpha included, instead of blending over them.
            copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            new Canvas(target).drawBitmap(source, null, new Rect(0, 0, target.getWidth(), target.getHeight()), copy);
        }
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Bitmap target = target();
        // The rectangle is taken in bitmap coordinates from the top left corner; when it does not
        // fit inside the target, the buffer is left as it was.
        if (target != null && x + width <= target.getWidth() && y + height <= target.getHeight()) {
            Bitmap.createBitmap(target, x, y, width, height).copyPixelsToBuffer(pixels.duplicate());
        }
    }
}
