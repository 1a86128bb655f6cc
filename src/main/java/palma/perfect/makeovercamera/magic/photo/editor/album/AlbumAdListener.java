/*
 * Handles ad load results for the album screen. On success it asks the activity to show its ad
 * container unless it is already visible; failures are ignored.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

import android.view.View;

import com.makeup.library.common.util.DebugLog;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdLoadListener;

class AlbumAdListener implements AdLoadListener {

    final MakeupAlbumActivity activity;

    AlbumAdListener(MakeupAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        DebugLog.debug("AlbumActivity", "loadAd4Succeed Visibility :" + activity.flAdContainer.getVisibility());
        // Skips the call when the container is already VISIBLE, so repeated loads do not show it
        // again.
        if (activity.flAdContainer.getVisibility() != View.VISIBLE) {
            activity.showAdContainer(true);
        }
    }

    @Override
    public void onAdFailed(String desc) {

    }
}
