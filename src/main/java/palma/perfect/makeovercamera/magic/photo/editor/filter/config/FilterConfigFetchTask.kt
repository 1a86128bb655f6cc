/*
 * Loads the filter config from the cache path on the calling thread. When a config is found,
 * saving, caching, marking the config ready and posting a refresh event are handed to the main
 * thread. Otherwise the config is marked not ready, refreshing is set, and an error event is
 * posted from the calling thread.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigErrorEvent
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigRefreshEvent
import com.makeup.library.common.util.DebugLog

object FilterConfigFetchTask : Runnable {
    override fun run() {
        val configData = FilterPackManager.loadConfig(FilterPackManager.getCachePath())
        DebugLog.log(FilterPackManager.tag, "filterConfig :$configData")
        if (configData != null) {
            ThreadHelper.runOnMainThread(Runnable {
                FilterPackManager.saveConfig(configData, 3)
                FilterPackManager.cacheConfig(configData)
                FilterPackManager.setConfigReady(true)
                EventBus.getDefault().post(FilterConfigRefreshEvent())
            })
            // This runs right after the block is posted, so refreshing can be cleared before the
            // main-thread save and refresh event have happened.
            FilterPackManager.setRefreshing(false)
        } else {
            FilterPackManager.setConfigReady(false)
            FilterPackManager.setRefreshing(true)
            EventBus.getDefault().post(FilterConfigErrorEvent())
        }
    }
}
