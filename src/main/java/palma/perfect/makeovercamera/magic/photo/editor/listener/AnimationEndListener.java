/*
 * Callback run when an animation has finished.
 */
package palma.perfect.makeovercamera.magic.photo.editor.listener;

public interface AnimationEndListener {
    void onAnimEnd();
}
