/*
 * Hands out booleans from one shared two-slot RingBuffer seeded with false and then true; what
 * each next() call returns depends on how RingBuffer.poll picks entries and whether it keeps them.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import palma.perfect.makeovercamera.magic.photo.editor.common.RingBuffer;

public class BooleanCycle {
    private static RingBuffer<Boolean> values = new RingBuffer<Boolean>(2);

    static {
        values.offer(false);
        values.offer(true);
    }

    public static boolean next() {
        return values.poll();
    }

}
