/*
 * Holds the current camera mode alongside a three-slot RingBuffer seeded with d_2.f, d_2.a and
 * d_2.e; nextMode takes the next value from the buffer and makes it the current mode.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import com.meitu.library.camera.MTCamera;

import palma.perfect.makeovercamera.magic.photo.editor.common.RingBuffer;

public class CameraModeHolder {
    /**
     * Starts at d_2.e, the same value that is offered to the buffer last.
     */
    private MTCamera.c_2 mode = MTCamera.d_2.e;
    private RingBuffer<MTCamera.c_2> modes = new RingBuffer<>(3);

    public CameraModeHolder() {
        modes.offer(MTCamera.d_2.f);
        modes.offer(MTCamera.d_2.a);
        modes.offer(MTCamera.d_2.e);
    }

    public MTCamera.c_2 getMode() {
        return mode;
    }

    public MTCamera.c_2 nextMode() {
        mode = modes.poll();
        return mode;
    }

    /**
     * Only adopts the given mode when the buffer's remove reports success; otherwise the current
     * mode is left as it was.
     */
    public void setMode(MTCamera.c_2 cameraRatio) {
        if (modes.remove(cameraRatio)) {
            mode = cameraRatio;
        }
    }
}
