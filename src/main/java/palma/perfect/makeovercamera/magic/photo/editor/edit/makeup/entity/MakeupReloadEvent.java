package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity;

/**
 * Posted when the makeup list has been (re)loaded.
 */
public class MakeupReloadEvent {
}
