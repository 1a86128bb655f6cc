/*
 * Deletes the files at both the primary and fallback filter-pack paths when run.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import com.makeup.library.common.util.FileUtils

object CacheClearTask : Runnable {
    override fun run() {
        FileUtils.deleteFile(FilterPackManager.getPrimaryPath())
        FileUtils.deleteFile(FilterPackManager.getFallbackPath())
    }
}
