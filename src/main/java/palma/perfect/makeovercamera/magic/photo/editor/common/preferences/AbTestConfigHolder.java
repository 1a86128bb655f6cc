/*
 * Holds a single AbTestConfig reference that cannot be reassigned after construction.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

class AbTestConfigHolder {
    final AbTestConfig config;

    AbTestConfigHolder(AbTestConfig config) {
        this.config = config;
    }
}
