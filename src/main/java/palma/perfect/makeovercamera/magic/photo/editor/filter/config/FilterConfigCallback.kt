/*
 * Handles the filter config API reply by marking new packs and notifying listeners. On a
 * successful response carrying a non-empty pack list, it adds a red dot for each pack whose type
 * is "new", then posts a list-updated event followed by a red-dot event. A failed response, a null
 * model or data, or a missing or empty pack list changes nothing and posts no event.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import android.text.TextUtils
import com.makeup.library.http.DataModel
import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigData
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterListUpdatedEvent
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback

class FilterConfigCallback : ApiCallback<FilterConfigData>() {
    override fun onResponse(success: Boolean, code: String?, message: String?, model: DataModel<FilterConfigData>?) {
        if (success) {
            val filterConfig = model?.data
            val packList = filterConfig?.packFilterInfos
            if (packList != null) {
                if (packList.size > 0) {
                    // Mark every pack flagged as "new" with a red dot
                    for (pack in packList) {
                        if (TextUtils.equals("new", pack.filterType)) {
                            // Packs with a null name get no dot: for "new" packs named X and
                            // unnamed, only X gets one, yet both events are still posted.
                            pack.packName?.let {
                                RedDotManager.addDot(RedDot.Filter.NewFilterPackage(it))
                            }
                        }
                    }
                    EventBus.getDefault().post(FilterListUpdatedEvent())
                    EventBus.getDefault().post(RedDot())
                }
            }
        }
    }
}
