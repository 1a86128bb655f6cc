/*
 * Relays the outcome of a filter-pack download to its store card. Whether the download fails or
 * finishes, it clears the downloading flag on the card's store bean and then redraws the card, so
 * the card stops showing a download in progress.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import com.makeup.library.common.util.DebugLog;

import org.jetbrains.annotations.Nullable;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterGroupListener;

class FilterCardDownloadListener implements FilterGroupListener {
    final FilterStoreCardFragment fragment;

    FilterCardDownloadListener(FilterStoreCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(@Nullable FilterGroup filterGroup) {
        fragment.storeBean.downloading = false;
        fragment.refreshUi();
    }

    @Override
    public void onCompleted(@Nullable FilterGroup filterGroup) {
        DebugLog.trace("FilterStoreCardFragment", "downloadFilterPackage onCompleted...");
        fragment.storeBean.downloading = false;
        fragment.refreshUi();
    }

}
