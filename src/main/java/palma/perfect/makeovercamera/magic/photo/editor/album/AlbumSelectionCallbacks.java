/*
 * Carries the album list's click listener, which BucketFragment implements so it can tell the
 * model album from folder albums.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

/**
 * Clicks on the album list.
 */
public interface AlbumSelectionCallbacks {

    interface AlbumClickListener {
        void onModelAlbumClick();

        void onAlbumClick(AlbumListAdapter.AlbumViewHolder holder, int position);
    }
}
