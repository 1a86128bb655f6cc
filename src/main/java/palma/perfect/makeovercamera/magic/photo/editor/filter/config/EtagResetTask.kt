/*
 * When run, clears the stored filter_config_etag2 preference if no config can be loaded from the
 * cache path.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper

object EtagResetTask : Runnable {
    override fun run() {
        if (FilterPackManager.loadConfig(FilterPackManager.getCachePath()) == null) {
            PreferenceHelper.getInstance().remove("filter_config_etag2")
        }
    }
}
