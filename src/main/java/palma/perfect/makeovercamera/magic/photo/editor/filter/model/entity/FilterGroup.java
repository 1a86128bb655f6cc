/*
 * Mirrors one pack entry of the config JSON, holding pack metadata and its list of FilterBeanV2
 * entries. Only downloaded, showLoading and loadingProgress can be changed through methods; the
 * other fields are read-only here.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity;

import java.util.List;

/**
 * A filter pack of the config JSON (packFilterInfos).
 */
public class FilterGroup {
    private int packId;
    private String packName;
    private String color;
    /**
     * FilterGroupBean treats status 2 as paid and any other value as free.
     */
    private int productStatus;
    private String productID;
    private String previewPhoto;
    private boolean local;
    private String filterType;
    private String description;
    private boolean downloaded;
    /**
     * The loading flag and progress are transient, so download progress is kept in memory only and
     * is not serialized with the pack, unlike downloaded.
     */
    private transient boolean showLoading;
    private transient int loadingProgress;
    private List<FilterBeanV2> filterInfos;

    public int getPackId() {
        return packId;
    }

    public String getPackName() {
        return packName;
    }

    public String getColor() {
        return color;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public String getProductID() {
        return productID;
    }

    public String getPreviewPhoto() {
        return previewPhoto;
    }

    public boolean isLocal() {
        return local;
    }

    public String getFilterType() {
        return filterType;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public int getLoadingProgress() {
        return loadingProgress;
    }

    public void setLoadingProgress(int loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    public List<FilterBeanV2> getFilterInfos() {
        return filterInfos;
    }
}
