package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity;

import java.io.Serializable;

/**
 * The parameters of one makeup part of a look, keyed by the part's type in the look.
 */
public class MakeupParam implements Serializable {
}
