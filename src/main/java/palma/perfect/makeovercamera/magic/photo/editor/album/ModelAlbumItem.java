package palma.perfect.makeovercamera.magic.photo.editor.album;

/**
 * The album of bundled model faces, always listed first; its cover is the first face.
 */
public class ModelAlbumItem extends AlbumItem {

    public ModelAlbumItem() {
        super(null, null, null);
        count = ModelFragment.MODEL_FACES.length;
    }

    public int getCoverResId() {
        return ModelFragment.MODEL_FACES[0];
    }
}
