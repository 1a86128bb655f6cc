/*
 * Rebuilds the visible filter groups from stored configs. On the calling thread it clears the
 * cache, loads the saved config (or an empty one), and loads the latest config from the primary
 * path, falling back to the fallback path. On the main thread it merges downloaded remote packs
 * into the saved config and keeps only downloaded groups. It then publishes them to
 * FilterGroupCache and saves the config in the background.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigData
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache

object FilterLoadTask : Runnable {
    override fun run() {
        FilterPackManager.clearCache()
        FilterPackManager.setConfigData(FilterPackManager.loadConfig(FilterPackManager.getConfigPath()))
        if (FilterPackManager.getConfigData() == null) {
            // A missing saved config becomes an empty FilterConfigData, which the non-null
            // assertion in the main-thread block relies on.
            FilterPackManager.setConfigData(FilterConfigData())
        }
        var latestConfig = FilterPackManager.loadConfig(FilterPackManager.getPrimaryPath())
        if (latestConfig == null) {
            latestConfig = FilterPackManager.loadConfig(FilterPackManager.getFallbackPath())
        }
        ThreadHelper.runOnMainThread(Runnable {
            if (latestConfig != null) {
                val remoteGroups = latestConfig!!.getPackFilterInfos()
                if (!remoteGroups.isEmpty()) {
                    // Skip packs whose id is already in getRemovedGroups()
                    val removedGroups = FilterPackManager.getRemovedGroups()
                    for (removed in removedGroups) {
                        val iterator = remoteGroups.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().getPackId() == removed.getPackId()) {
                                iterator.remove()
                            }
                        }
                    }
                    // This call comes before isDownloaded is read below. The saved config's list
                    // gets the same call later.
                    FilterPackManager.saveDownloadedGroups(remoteGroups)
                    // Example: for remote packs A (downloaded) and B (not), only A is put at the
                    // front of the saved list.
                    val downloadedRemoteGroups = ArrayList<FilterGroup>()
                    for (group in remoteGroups) {
                        if (group.isDownloaded) {
                            downloadedRemoteGroups.add(group)
                        }
                    }
                    // Merge the downloaded packs in front of the local ones, then drop the source files
                    if (downloadedRemoteGroups.size > 0) {
                        val localConfig = FilterPackManager.getConfigData()
                        localConfig?.packFilterInfos?.addAll(0, downloadedRemoteGroups)
                        // The primary and fallback files are cleared only when at least one remote
                        // pack was merged; otherwise they are kept.
                        ThreadHelper.runInBackground(CacheClearTask)
                    }
                }
            }
            val config = FilterPackManager.getConfigData()!!
            val groups = config.packFilterInfos
            FilterPackManager.saveDownloadedGroups(groups)
            val iterator = groups.iterator()
            while (iterator.hasNext()) {
                // Undownloaded groups are removed in place from the list returned by
                // packFilterInfos before the groups are published and the config is saved.
                if (!iterator.next().isDownloaded) {
                    iterator.remove()
                }
            }
            FilterGroupCache.updateGroups(4, FilterPackManager.getConfigData()?.packFilterInfos)
            FilterGroupCache.reload()
            ThreadHelper.runInBackground(ConfigSaveTask)
        })
    }
}
