/*
 * Declares a public class with no members.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

public class AlbumHelper {
}
