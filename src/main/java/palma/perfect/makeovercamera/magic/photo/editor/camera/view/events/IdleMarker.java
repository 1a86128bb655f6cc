package palma.perfect.makeovercamera.magic.photo.editor.camera.view.events;

// Event that carries no data
public class IdleMarker {
}
