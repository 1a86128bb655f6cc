/*
 * Tracks the flash mode as a string, starting at "off", and takes each new mode from a three-slot
 * RingBuffer seeded with "off", "on" and "auto"; nextMode polls the buffer and stores the result
 * as the current mode.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import palma.perfect.makeovercamera.magic.photo.editor.common.RingBuffer;

public class FlashModeHolder {
    private String mode = "off";
    private RingBuffer<String> modes = new RingBuffer<>(3);

    public FlashModeHolder() {
        modes.offer("off");
        modes.offer("on");
        modes.offer("auto");
    }

    public String getMode() {
        return mode;
    }

    public String nextMode() {
        mode = modes.poll();
        return mode;
    }
}
