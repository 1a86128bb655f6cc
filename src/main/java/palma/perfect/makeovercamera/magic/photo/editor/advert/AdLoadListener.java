package palma.perfect.makeovercamera.magic.photo.editor.advert;

/**
 * Results of an ad load; a listener overrides the ones it cares about.
 */
public interface AdLoadListener {

    default void onAdLoaded() {
    }

    default void onAdFailed(String error) {
    }

    default void onFallback(String type) {
    }

    default void onAdEmpty() {
    }
}
