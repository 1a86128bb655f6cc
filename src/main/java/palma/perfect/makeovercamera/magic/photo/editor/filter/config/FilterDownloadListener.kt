/*
 * Tracks the download of one filter in a group and updates the group when all of its filters are
 * done. On completion the archive is unzipped on a background thread, then bean and group state is
 * updated on the main thread. There, a counter shared across the group's downloads is lowered. The
 * last filter finishes the group and notifies the listener, while earlier ones publish a progress
 * percentage. A failed download or unzip resets the group's loading state, reports the failure to
 * the listener and shows a toast.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.makeup.library.common.util.DebugLog
import com.makeup.library.common.util.ToastUtils
import com.meitu.library.application.BaseApplication
import org.greenrobot.eventbus.EventBus
import java.io.File
import kotlin.jvm.internal.Ref
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBeanV2
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupHolder
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache

/**
 * completeCount is shared by the listeners of one group and holds how many of its filters are
 * still outstanding; each successful unzip lowers it by one on the main thread.
 */
class FilterDownloadListener(private val bean: FilterBeanV2, private val completeCount: Ref.IntRef, private val group: FilterGroup, private val listener: FilterGroupListener?) : FileDownloadSampleListener() {
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        DebugLog.log(FilterPackManager.tag, "pending...")
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        DebugLog.log(FilterPackManager.tag, "paused...")
    }

    /**
     * The group is reset and refreshed only while it shows loading, but the listener's onFailed
     * and the failure toast fire on every error.
     */
    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        DebugLog.log(FilterPackManager.tag, "error...$e")
        bean.isDownloading = false
        if (group.isShowLoading) {
            group.isDownloaded = false
            group.isShowLoading = false
            group.setLoadingProgress(0)
            FilterGroupCache.refreshGroup(group)
            FilterGroupCache.reload()
        }
        listener?.onFailed(group)
        ToastUtils.show(BaseApplication.a(), R.string.download_failed)
    }

    override fun retry(task: BaseDownloadTask?, e: Throwable?, retryingTimes: Int, soFarBytes: Int) {
        DebugLog.log(FilterPackManager.tag, "retry...")
    }

    override fun blockComplete(task: BaseDownloadTask?) {
        DebugLog.log(FilterPackManager.tag, "blockComplete...")
    }

    override fun completed(task: BaseDownloadTask) {
        DebugLog.log(FilterPackManager.tag, "completed...")
        bean.isDownloading = false
        val filterDirPath = FilterPackManager.getRootDir() + File.separator + bean.pack_id + "/" + bean.filterId
        ThreadHelper.runInBackground(Runnable {
            // Unzips into rootDir/pack_id/filterId. All later bean, group and counter updates are
            // posted to the main thread, so the decrements of completeCount are not interleaved.
            if (FilterGroupCache.unzipFile(task.getTargetFilePath(), filterDirPath)) {
                ThreadHelper.runOnMainThread(Runnable {
                    FilterPackManager.markFilterDownloaded(bean, filterDirPath)
                    bean.isDownloaded = true
                    var countValue = completeCount.element
                    countValue--
                    completeCount.element = countValue
                    // Below one means this was the group's last filter: the group becomes
                    // downloaded, its loading state clears, it is refreshed in the cache and the
                    // listener is told.
                    if (countValue < 1) {
                        group.isDownloaded = true
                        group.isShowLoading = false
                        group.setLoadingProgress(0)
                        FilterPackManager.onGroupDownloaded(group)
                        FilterGroupCache.refreshGroup(group)
                        FilterGroupCache.reload()
                        if (listener != null) {
                            listener.onCompleted(group)
                        }
                    } else {
                        // Example: with 4 filters and 1 still outstanding, progress is (4 - 1) / 4
                        // * 100 = 75, posted through a FilterGroupHolder event.
                        group.isShowLoading = true
                        // Share of the group's filters finished so far, in percent
                        group.setLoadingProgress(((group.filterInfos!!.size - completeCount.element).toFloat() / group.filterInfos!!.size * 100).toInt())
                        EventBus.getDefault().post(FilterGroupHolder(group))
                    }
                })
                // The archive is deleted after the unzip attempt. This is scheduled
                // independently of the main-thread block above.
                File(task.getTargetFilePath()).delete()
            } else {
                ThreadHelper.runOnMainThread(Runnable {
                    // A failed unzip goes through the same error path as a failed download, with a
                    // null throwable, on the main thread.
                    error(task, null)
                })
                File(task.getTargetFilePath()).delete()
            }
        })
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }
}
