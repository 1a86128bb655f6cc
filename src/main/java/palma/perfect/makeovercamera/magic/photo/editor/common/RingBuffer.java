package palma.perfect.makeovercamera.magic.photo.editor.common;

/**
 * Fixed-capacity circular buffer that never grows. When full, offer overwrites the slot at tail
 * without moving head.
 */
public class RingBuffer<T> {

    private int head, tail;
    private Object[] elements;

    public RingBuffer(int initialCapacity) {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: "
                    + initialCapacity);
        this.elements = new Object[initialCapacity];
    }

    public void offer(T e) {
        if (e == null)
            throw new IllegalArgumentException("Object can not be null");
        elements[tail] = e;
        tail = (tail + 1) % elements.length;
    }

    /**
     * Matches by identity, not equals. It moves head past the match without clearing the slot.
     * With capacity 4 and a match at index 3, head becomes 0.
     */
    public boolean remove(T e) {
        for (int i = 0; i < elements.length; i++) {
            if (e == elements[i]) {
                head = (i + 1) % elements.length;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null, leaving head unchanged, when the slot at head is empty. It leaves the slot
     * filled, so polling a full buffer cycles through its items, as the flash and ratio modes do.
     */
    public T poll() {
        T value = (T) elements[head];
        if (value == null)
            return null;
        head = (head + 1) % elements.length;
        return value;
    }
}
