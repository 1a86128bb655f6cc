package palma.perfect.makeovercamera.magic.photo.editor.listener;

/**
 * Touch handling of the acne view; it reports the start and end of each tap and every change of
 * the image.
 */
public interface AcneOnTouchListener {

    interface EventTriggerListener {
        void onStatusChanged();

        void onTriggerStart();

        void onTriggerEnd();
    }
}
