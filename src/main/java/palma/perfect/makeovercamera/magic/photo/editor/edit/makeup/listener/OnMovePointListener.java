package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.listener;

/**
 * Told by the point view when the user has moved a point, and when a point's tip should go.
 */
public interface OnMovePointListener {

    void onTipHidden(String tip);

    void onPointsChanged();
}
