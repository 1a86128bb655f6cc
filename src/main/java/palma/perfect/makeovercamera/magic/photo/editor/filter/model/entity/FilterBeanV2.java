/*
 * Holds one filter entry of a config pack as parsed from the config, together with its download
 * state. getFilterPath switches to cachePath once a download has been unpacked, so callers that
 * build file paths from it follow the filter from asset folder to cache without knowing which one
 * applies. The pack_id field ties the entry back to its pack.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity;

/**
 * A filter of a config pack. filterPath is the asset folder for packs shipped with the app;
 * online packs give the zip at downloadUrl, unzipped to cachePath, which is then the filter folder.
 */
public class FilterBeanV2 {
    private int filterId;
    private String filterName;
    private String color;
    private int filterAlpha;
    private String previewPhoto;
    private String filterPath;
    private String filterConfig;
    private String filterOnline;
    private String downloadUrl;
    private String cachePath;
    public int pack_id;
    /**
     * Transient, unlike downloaded, so an in-progress download is not serialized with the entry,
     * while a finished download is kept.
     */
    private transient boolean downloading;
    private boolean downloaded;

    public int getFilterId() {
        return filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getColor() {
        return color;
    }

    public int getFilterAlpha() {
        return filterAlpha;
    }

    public String getPreviewPhoto() {
        return previewPhoto;
    }

    public String getFilterPath() {
        // Any non-null cachePath wins, so setting it, even before the unzip finishes, sends every
        // path lookup to the cache folder.
        return cachePath != null ? cachePath : filterPath;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public String getFilterOnline() {
        return filterOnline;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
