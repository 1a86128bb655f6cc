/*
 * Callback a guide page calls when its skip button is tapped.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

public interface GuideActionListener {
    void onSkip();
}
