/*
 * Ad-load listener whose fallback and empty-ad callbacks both do nothing, so neither signal
 * changes the save-and-share screen when it is attached.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdLoadListener;

class NoOpAdListener implements AdLoadListener {

    final MakeupSaveAndShareActivity activity;

    NoOpAdListener(MakeupSaveAndShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFallback(String type) {
    }

    @Override
    public void onAdEmpty() {
    }
}
