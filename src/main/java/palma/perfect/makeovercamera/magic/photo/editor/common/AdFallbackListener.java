/*
 * Ad-load listener for the save-and-share screen: an empty ad is ignored, while a fallback of any
 * type hands control to the activity's onAdFallback.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.view.ViewGroup;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdLoadListener;

class AdFallbackListener implements AdLoadListener {

    final MakeupSaveAndShareActivity activity;
    final ViewGroup group;

    AdFallbackListener(MakeupSaveAndShareActivity activity, ViewGroup container) {
        this.activity = activity;
        this.group = container;
    }

    @Override
    public void onAdEmpty() {
    }

    @Override
    public void onFallback(String type) {
        activity.onAdFallback();
    }
}
