package palma.perfect.makeovercamera.magic.photo.editor.advert;

/**
 * The ad slots the advert API serves, with the slot id its answers carry.
 */
public enum AdIds {
    AppWallIcon(1),
    SSPagePlaceholder(2),
    AppHomepage(3),
    PopUpDialog(4);

    private final int adId;

    AdIds(int adId) {
        this.adId = adId;
    }

    public int getAdId() {
        return adId;
    }
}
