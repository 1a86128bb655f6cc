package palma.perfect.makeovercamera.magic.photo.editor.camera.render;

/**
 * Base of the nodes the camera is built with (listeners, renderers, the still-picture chain).
 */
public abstract class RenderNodeBase {
}
