/*
 * Applies an already fetched config on whatever thread runs it: clears refreshing, saves and
 * caches the data, then posts a refresh event.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigData
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigRefreshEvent

class FilterConfigRetryTask(private val data: FilterConfigData) : Runnable {
    override fun run() {
        FilterPackManager.setRefreshing(false)
        FilterPackManager.saveConfig(this.data, 3)
        FilterPackManager.cacheConfig(data)
        EventBus.getDefault().post(FilterConfigRefreshEvent())
    }
}
