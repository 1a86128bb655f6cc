package palma.perfect.makeovercamera.magic.photo.editor.common.ui.event;

/**
 * Posted when the stored banner adverts change.
 */
public class AdvertChangedEvent {
}
