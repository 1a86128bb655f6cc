/*
 * Runs a chain of camera renderers over a still bitmap, using two textures and two framebuffers
 * that trade roles between nodes. n() must run first, to create bufferSet. setInputBitmap then
 * uploads the bitmap, reallocates the pair when the size changes, hands the input to both
 * framebuffers and marks the chain ready. processFace walks the nodes added by addNodes, reads
 * back an intermediate and a final frame from framebufferA, and passes them to the callback. l()
 * frees the pair and resets the size. addNodes and processFace lock on the instance.
 */
package palma.perfect.makeovercamera.magic.photo.editor.render.pipeline;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.makeup.library.common.util.TextureUtils;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.c.a.g;
import com.meitu.library.camera.i.i.q;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BaseCameraRenderer;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.RenderNodeBase;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraStateView;

public class RenderNodeChain extends RenderNodeBase implements q {
    private static final String TAG = "RenderNodes";

    /**
     * A singly linked list in addNodes order; tailNode makes each append constant time.
     */
    private NodeLink headNode;
    private NodeLink tailNode;

    /**
     * Set by setInputBitmap; until then processFace does nothing.
     */
    private boolean ready;

    /**
     * The texture uploaded from the latest input bitmap, replaced on every setInputBitmap call.
     */
    protected int outputTexture;

    /**
     * Size of the current input in pixels. Zero means no pair is held, which forces a new
     * allocation on the next input.
     */
    private int width;

    private int height;

    /**
     * textureA with framebufferA and textureB with framebufferB form the swapping pair;
     * swapBuffers keeps framebufferA naming the latest output.
     */
    protected int textureA;

    protected int textureB;

    private int framebufferA;

    private int framebufferB;

    private g bufferSet;

    private static class NodeLink {
        private BaseCameraRenderer node; // 节点
        private NodeLink next;

        public NodeLink(BaseCameraRenderer r) {
            this.node = r;
        }
    }

    /**
     * Returns null when no size is set. glFinish waits for queued drawing before the read. The
     * buffer holds 4 bytes per pixel to fill an ARGB_8888 bitmap. The given framebuffer stays
     * bound afterwards.
     */
    private Bitmap captureFramebuffer(int fbo) {
        if (this.width == 0 || this.height == 0) {
            return null;
        }
        GLES20.glFinish();
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(this.width * this.height * 4);
        allocateDirect.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) allocateDirect).rewind();
        ((Buffer) allocateDirect).position(0);
        GLES20.glBindFramebuffer(36160, fbo);
        GLES20.glReadPixels(0, 0, this.width, this.height, 6408, 5121, allocateDirect);
        Bitmap createBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        createBitmap.copyPixelsFromBuffer(allocateDirect);
        ((Buffer) allocateDirect).position(0);
        return createBitmap;
    }

    /**
     * The two passes differ only in the framebuffer handed to bufferSet.a, so both framebuffers
     * start from the same input texture. bufferSet must already exist.
     */
    private void drawFirstPass() {
        GLES20.glViewport(0, 0, this.width, this.height);
        this.bufferSet.a(com.meitu.library.c.a.c_2.d, com.meitu.library.c.a.c_2.e, new int[]{this.outputTexture}, 3553, this.framebufferA,
                com.meitu.library.c.a.c_2.i, com.meitu.library.c.a.c_2.r);
    }

    private void drawSecondPass() {
        GLES20.glViewport(0, 0, this.width, this.height);
        this.bufferSet.a(com.meitu.library.c.a.c_2.d, com.meitu.library.c.a.c_2.e, new int[]{this.outputTexture}, 3553, this.framebufferB,
                com.meitu.library.c.a.c_2.i, com.meitu.library.c.a.c_2.r);
    }

    /**
     * Each handle is deleted only when non-zero and then zeroed, so a repeated call deletes
     * nothing twice. outputTexture is left in place.
     */
    private void releaseTextures() {
        int i = this.textureA;
        if (i != 0) {
            GLES20.glDeleteTextures(1, new int[]{i}, 0);
            this.textureA = 0;
        }
        int i2 = this.textureB;
        if (i2 != 0) {
            GLES20.glDeleteTextures(1, new int[]{i2}, 0);
            this.textureB = 0;
        }
        int i3 = this.framebufferA;
        if (i3 != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{i3}, 0);
            this.framebufferA = 0;
        }
        int i4 = this.framebufferB;
        if (i4 != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{i4}, 0);
            this.framebufferB = 0;
        }
    }

    /**
     * Textures and framebuffers are swapped together, so each letter keeps its texture and
     * framebuffer matched.
     */
    private void swapBuffers() {
        int i = this.textureA;
        this.textureA = this.textureB;
        this.textureB = i;
        int i2 = this.framebufferA;
        this.framebufferA = this.framebufferB;
        this.framebufferB = i2;
    }

    /**
     * Instances come only from create().
     */
    private RenderNodeChain() {
    }

    public static RenderNodeChain create() {
        return new RenderNodeChain();
    }

    /**
     * A null bitmap is ignored. When z is true the bitmap is released after upload, so the caller
     * must not use it again. Example: a first 1080x1440 call, with width still 0, allocates a
     * pair; a later 1080x1440 call reuses it, while 720x1280 replaces it.
     */
    public void setInputBitmap(Bitmap bitmap, boolean z) {
        if (bitmap == null) {
            return;
        }
        int width2 = bitmap.getWidth();
        int height2 = bitmap.getHeight();
        int i = this.outputTexture;
        if (i != 0) {
            GLES20.glDeleteTextures(1, new int[]{i}, 0);
            this.outputTexture = 0;
        }
        this.outputTexture = TextureUtils.loadTexture(bitmap, false);
        if (z) {
            com.meitu.library.util.bitmap.BitmapUtils.release(bitmap);
        }
        if (!(this.width == width2 && this.height == height2)) {
            this.width = width2;
            this.height = height2;
            int[] textures = new int[2];
            int[] framebuffers = new int[2];
            // The new pair is created before the old handles are deleted and overwritten.
            com.meitu.library.c.c.c_2.a(framebuffers, textures, this.width, this.height);
            int i2 = this.textureA;
            if (i2 != 0) {
                GLES20.glDeleteTextures(1, new int[]{i2}, 0);
                this.textureA = 0;
            }
            int i3 = this.textureB;
            if (i3 != 0) {
                GLES20.glDeleteTextures(1, new int[]{i3}, 0);
                this.textureB = 0;
            }
            int i4 = this.framebufferA;
            if (i4 != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{i4}, 0);
                this.framebufferA = 0;
            }
            int i5 = this.framebufferB;
            if (i5 != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{i5}, 0);
                this.framebufferB = 0;
            }
            this.textureA = textures[0];
            this.textureB = textures[1];
            this.framebufferA = framebuffers[0];
            this.framebufferB = framebuffers[1];
        }
        this.ready = true;
        drawFirstPass();
        drawSecondPass();
    }

    @Override
    public void l() {
        // Only acts after input has arrived. Zeroing width and height makes the next
        // setInputBitmap fail its size check and allocate a fresh pair.
        if (this.ready) {
            releaseTextures();
            this.width = 0;
            this.height = 0;
        }
    }

    @Override
    public void n() {
        this.bufferSet = new g(1);
    }

    /**
     * Appends in argument order; duplicates become separate links. The lock stops processFace from
     * walking a half-updated list. Returns this, so calls can be chained.
     */
    public RenderNodeChain addNodes(BaseCameraRenderer... baseCameraRendererArr) {
        synchronized (this) {
            for (BaseCameraRenderer baseCameraRenderer : baseCameraRendererArr) {
                if (this.headNode == null) {
                    this.headNode = new NodeLink(baseCameraRenderer);
                    this.tailNode = this.headNode;
                } else {
                    this.tailNode.next = new NodeLink(baseCameraRenderer);
                    this.tailNode = this.tailNode.next;
                }
            }
        }
        return this;
    }

    public void processFace(MTFaceData faceData, CameraStateView.BeautyRenderCallback callback) {

        // Before any input, nothing runs and the callback is not called.
        if (!ready) {
            return;
        }
        NativeBitmap bitmap = null;
        synchronized (this) {
            int index = 0;
            NodeLink node = headNode;
            // Runs each node in turn; the frame after the third node is kept as well
            while (node != null && node.node.getRenderDelegate() != null) {
                index++;
                if (node.node.getRenderDelegate().a(framebufferA, framebufferB, textureA, textureB, width, height) == textureB) {
                    swapBuffers();
                }
                node = node.next;
                // With the three nodes setupPipeline adds, the third is the last, so both captures
                // read the same final frame. If fewer than three nodes run, bitmap stays null.
                if (index == 3) {
                    bitmap = NativeBitmap.createBitmap(captureFramebuffer(framebufferA));
                }
            }
        }
        // The final readback happens outside the lock. The callback receives the face data, the
        // intermediate bitmap (possibly null) and the final frame.
        if (callback != null) {
            callback.onRendered(faceData, bitmap, NativeBitmap.createBitmap(captureFramebuffer(framebufferA)));
        }
    }

    @Override
    public void a(com.meitu.library.c.a.o.c.d_2 data) {
    }
}
