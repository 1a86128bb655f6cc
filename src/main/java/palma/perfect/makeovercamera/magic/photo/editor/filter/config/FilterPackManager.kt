/*
 * Holds the filter pack state in one object used from the UI thread and background threads. load()
 * puts the asset preset into FilterGroupCache, runs FilterLoadTask in the background and starts
 * fetchOnlineConfig on a background thread, which posts its success and error tasks to the main
 * thread. Downloads and deletions change configData, push it to FilterGroupCache and save it with
 * ConfigSaveTask in the background. The fetching, refreshing and configReady flags are volatile
 * because the fetch thread writes them.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.filedownloader.FileDownloader
import com.makeup.library.common.util.DebugLog
import com.makeup.library.common.util.FileUtils
import com.makeup.library.http.DataModel
import com.makeup.library.http.HttpConstants
import com.meitu.library.application.BaseApplication
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.SSLException
import kotlin.jvm.internal.Ref
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBeanV2
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigData
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupHolder
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache

/**
 * Filter packs: the preset config shipped in assets (built-in groups, "None", "Get More"), the
 * user's config of downloaded packs (configData, at getConfigPath) and the online config of the
 * store (fetched from the server with its ETag, cached at getCachePath). Downloads unzip each
 * filter to getRootDir()/packId/filterId.
 */
object FilterPackManager {
    const val tag = "FilterPackManager"
    private const val ETAG_KEY = "filter_config_etag2"
    private const val PRESET_ASSET = "filter/filter_preset.json"
    /**
     * A relative path; resolveUrl puts the server base URL in front of it.
     */
    private const val CONFIG_URL = "filter/config"

    private var configData: FilterConfigData? = null
    private var onlineConfig: FilterConfigData? = null
    private var presetGroups: ArrayList<FilterGroup>? = null
    /**
     * Packs deleted since this object was created, held only in memory. isHidden checks it, and a
     * new download of a pack takes it out again.
     */
    private val removedGroups = ArrayList<FilterGroup>()
    private var localLoaded = false
    @Volatile private var fetching = false
    @Volatile private var refreshing = false
    @Volatile private var configReady = false

    fun getConfigData(): FilterConfigData? = configData

    fun setConfigData(data: FilterConfigData?) {
        configData = data
    }

    fun getRootDir(): String = File(BaseApplication.a().filesDir, "filter").path

    fun getConfigPath(): String = getRootDir() + File.separator + "filter_config.json"

    fun getPrimaryPath(): String = getRootDir() + File.separator + "filter_config_new.json"

    fun getFallbackPath(): String = getRootDir() + File.separator + "filter_config_old.json"

    fun getCachePath(): String = getRootDir() + File.separator + "filter_online.json"

    fun loadConfig(path: String): FilterConfigData? {
        val file = File(path)
        if (!file.isFile) {
            return null
        }
        return try {
            Gson().fromJson(file.readText(), FilterConfigData::class.java)
        } catch (e: Exception) {
            DebugLog.error(tag, "loadConfig $path: $e")
            null
        }
    }

    fun writeConfig(data: FilterConfigData?, path: String) {
        if (data == null) {
            return
        }
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(data))
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun setConfigReady(ready: Boolean) {
        configReady = ready
    }

    fun isLoading(): Boolean = fetching

    /**
     * True only when no fetch is running, none has succeeded and a caller has set refreshing.
     */
    fun isLoadFailed(): Boolean = !fetching && !configReady && refreshing

    /**
     * Puts the online packs into the store's buckets given by flags (1 VIP, 2 free) and refreshes
     * the store pages and the strip.
     */
    fun saveConfig(data: FilterConfigData, flags: Int) {
        // Downloaded flags are set first so the store buckets see them.
        saveDownloadedGroups(data.packFilterInfos)
        FilterGroupCache.updateGroups(flags, data.packFilterInfos)
        FilterGroupCache.reload()
    }

    fun cacheConfig(data: FilterConfigData) {
        onlineConfig = data
    }

    /**
     * Marks each filter found unzipped on disk as downloaded, and a pack as downloaded when all its
     * filters are.
     */
    fun saveDownloadedGroups(groups: ArrayList<FilterGroup>) {
        for (group in groups) {
            val filters = group.filterInfos
            if (group.isLocal || filters.isNullOrEmpty()) {
                continue
            }
            for (filter in filters) {
                val dir = File(getRootDir() + File.separator + group.packId + File.separator + filter.filterId)
                if (dir.isDirectory) {
                    filter.cachePath = dir.path
                    filter.isDownloaded = true
                }
            }
            // A pack with one filter missing on disk stays not downloaded, even if its other
            // filters are on disk.
            group.isDownloaded = filters.all { it.isDownloaded }
        }
    }

    fun getRemovedGroups(): List<FilterGroup> = removedGroups

    fun clearCache() {
        configData = null
    }

    fun markFilterDownloaded(bean: FilterBeanV2, dir: String) {
        bean.cachePath = dir
    }

    /**
     * Adds a finished pack to the user's config, saves it and shows it in the strip and the
     * Downloaded tab.
     */
    fun onGroupDownloaded(group: FilterGroup) {
        // Creates the user's config on the first download if none was loaded.
        val data = configData ?: FilterConfigData().also { configData = it }
        // Removing any entry with the same packId first keeps a single copy and moves a
        // re-downloaded pack to the front of the list.
        removedGroups.removeAll { it.packId == group.packId }
        data.packFilterInfos.removeAll { it.packId == group.packId }
        data.packFilterInfos.add(0, group)
        FilterGroupCache.updateGroups(FilterGroupCache.FLAG_ONLINE, data.packFilterInfos)
        ThreadHelper.runInBackground(ConfigSaveTask)
    }

    fun needDownload(packId: Int): Boolean {
        val group = findGroup(packId) ?: return false
        // Unknown packs, local ones, finished ones and preset groups need no download; the preset
        // test uses the group's equals.
        return !group.isLocal && !group.isDownloaded && group !in readPreset()
    }

    /**
     * Starts one download per filter not yet on disk; FilterDownloadListener unzips each and
     * completes the pack.
     */
    fun download(packId: Int, listener: FilterGroupListener?) {
        val group = findGroup(packId) ?: return
        // Filters already on disk or still downloading are left out, so a second call during a
        // download starts no duplicates; a group with no filter list does nothing.
        val pending = group.filterInfos?.filter { !it.isDownloaded && !it.isDownloading } ?: return
        if (pending.isEmpty()) {
            return
        }
        // One counter shared by all listeners of this pack, starting at the number of pending
        // files.
        val count = Ref.IntRef()
        count.element = pending.size
        group.isShowLoading = true
        group.setLoadingProgress(0)
        FilterGroupCache.refreshGroup(group)
        // The pack is put into its loading state at 0 and announced to the cache and over EventBus
        // before any download starts.
        EventBus.getDefault().post(FilterGroupHolder(group))
        for (filter in pending) {
            filter.isDownloading = true
            filter.pack_id = packId
            // Each zip lands in a download folder under the root, named by pack and filter id, so
            // files from different packs do not collide.
            FileDownloader.getImpl().create(resolveUrl(filter.downloadUrl))
                    .setPath(getRootDir() + File.separator + "download" + File.separator + packId + "_" + filter.filterId + ".zip")
                    .setListener(FilterDownloadListener(filter, count, group, listener))
                    .start()
        }
    }

    fun isHidden(packId: Int): Boolean = removedGroups.any { it.packId == packId }

    /**
     * Deletes a downloaded pack's files and takes it out of the strip; the store offers it again.
     */
    fun deletePack(packId: Int) {
        val group = findGroup(packId) ?: return
        // The pack leaves the user's config before its files are deleted. Then each filter's flags
        // and path are cleared, so this group object reads as not downloaded wherever it is held.
        configData?.packFilterInfos?.removeAll { it.packId == packId }
        FileUtils.deleteDir(getRootDir() + File.separator + packId)
        group.filterInfos?.forEach {
            it.isDownloaded = false
            it.cachePath = null
        }
        group.isDownloaded = false
        removedGroups.add(group)
        // The store's own entry for the pack can be a different object, so it is marked and
        // refreshed separately.
        onlineConfig?.packFilterInfos?.firstOrNull { it.packId == packId }?.let {
            it.isDownloaded = false
            FilterGroupCache.refreshGroup(it)
        }
        // The strip is rebuilt from what remains, using an empty list when there is no user
        // config.
        FilterGroupCache.updateGroups(FilterGroupCache.FLAG_ONLINE, configData?.packFilterInfos ?: ArrayList())
        FilterGroupCache.reload()
        ThreadHelper.runInBackground(ConfigSaveTask)
    }

    fun findGroup(packId: Int): FilterGroup? {
        // The first match wins, so a pack in the user's config shadows online and preset entries
        // with the same id.
        return configData?.packFilterInfos?.firstOrNull { it.packId == packId }
                ?: onlineConfig?.packFilterInfos?.firstOrNull { it.packId == packId }
                ?: presetGroups?.firstOrNull { it.packId == packId }
    }

    /**
     * All groups of the strip: the preset ones and the downloaded packs.
     */
    fun getFilterGroups(): ArrayList<FilterGroup> {
        // Builds a new list on each call, with preset groups first, so callers can change it
        // without touching the sources.
        val groups = ArrayList<FilterGroup>(readPreset())
        configData?.let { groups.addAll(it.packFilterInfos) }
        return groups
    }

    fun onPurchaseClicked(packId: Int) {
        DebugLog.log(tag, "purchase started from pack $packId")
    }

    /**
     * Loads the preset and the user's config once, and fetches the online config until it is ready.
     */
    fun load() {
        if (!localLoaded) {
            localLoaded = true
            FilterGroupCache.updateGroups(FilterGroupCache.FLAG_LOCAL, readPreset())
            ThreadHelper.runInBackground(FilterLoadTask)
        }
        // fetching is set before the thread starts, so a second load() in the meantime does not
        // start another request.
        if (!configReady && !fetching) {
            fetching = true
            ThreadHelper.runInBackground(Runnable { fetchOnlineConfig() })
        }
    }

    @Synchronized
    private fun readPreset(): ArrayList<FilterGroup> {
        // The result is cached even when the asset fails to load, so a failed read gives an empty
        // list for the rest of the process.
        presetGroups?.let { return it }
        val groups = try {
            BaseApplication.a().assets.open(PRESET_ASSET).use {
                Gson().fromJson(InputStreamReader(it), FilterConfigData::class.java).packFilterInfos
            }
        } catch (e: Exception) {
            DebugLog.error(tag, "preset config: $e")
            ArrayList()
        }
        presetGroups = groups
        return groups
    }

    /**
     * The "http" prefix also matches https URLs, which pass through unchanged.
     */
    private fun resolveUrl(path: String): String = if (path.startsWith("http")) path else HttpConstants.getBaseUrl() + path

    /**
     * Asks the server with the kept ETag: a new config is cached and applied, 304 or a failure
     * falls back to the cached file (FilterConfigFetchTask reports an error if there is none).
     */
    private fun fetchOnlineConfig() {
        var opened: HttpURLConnection? = null
        try {
            val connection = (URL(resolveUrl(CONFIG_URL)).openConnection() as HttpURLConnection).also { opened = it }
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            val etag = PreferenceHelper.getInstance().getString(ETAG_KEY, null)
            // The ETag is sent only when the cached file exists, since a 304 answer relies on that
            // file.
            if (etag != null && File(getCachePath()).isFile) {
                connection.setRequestProperty("If-None-Match", etag)
            }
            val code = connection.responseCode
            if (code == HttpURLConnection.HTTP_OK) {
                val type = object : TypeToken<DataModel<FilterConfigData>>() {}.type
                val model: DataModel<FilterConfigData>? = connection.inputStream.use { Gson().fromJson(InputStreamReader(it), type) }
                val data = model?.data
                if (data != null) {
                    writeConfig(data, getCachePath())
                    connection.getHeaderField("ETag")?.let { PreferenceHelper.getInstance().putString(ETAG_KEY, it) }
                    // Flags are set before the posts, so isLoading and isLoadFailed are already
                    // settled when the main-thread tasks run.
                    fetching = false
                    setConfigReady(true)
                    ThreadHelper.runOnMainThread(FilterConfigRetryTask(data))
                    ThreadHelper.runOnMainThread(Runnable { FilterConfigCallback().onResponse(true, code.toString(), null, model) })
                    return
                }
            } else if (code != HttpURLConnection.HTTP_NOT_MODIFIED) {
                ThreadHelper.runOnMainThread(ErrorMessageTask(connection.responseMessage ?: "error $code"))
            }
        } catch (e: SSLException) {
            ThreadHelper.runOnMainThread(HttpsErrorToastTask)
        } catch (e: Exception) {
            DebugLog.error(tag, "fetch config: $e")
        } finally {
            opened?.disconnect()
        }
        // Reached after a 304, other error codes, exceptions and a 200 without data. These steps
        // run on the fetch thread, not the main thread.
        EtagResetTask.run()
        // fetching is cleared before FilterConfigFetchTask runs, so isLoading already reads false
        // inside it.
        fetching = false
        FilterConfigFetchTask.run()
    }
}
