/*
 * Declares an empty class with no fields or methods.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config;

public class FilterLoaderStub {
}
