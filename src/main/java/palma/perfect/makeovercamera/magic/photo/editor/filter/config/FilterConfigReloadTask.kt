/*
 * Writes the current filter config data to the config path when run.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

object FilterConfigReloadTask : Runnable {
    override fun run() {
        FilterPackManager.writeConfig(FilterPackManager.getConfigData(), FilterPackManager.getConfigPath())
    }
}
