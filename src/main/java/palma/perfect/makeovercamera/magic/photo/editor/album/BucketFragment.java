/*
 * Builds the album list from the media store by grouping photos by folder and puts the model album
 * in front. Clicks go to a BucketCallback, which may be null until setCallback. loadAlbums fills
 * the albums field, and the click handlers later index that same list by adapter position. The
 * list loads when the view is created and again through refreshOnResume.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * The album page: the model-photo album first, then the photo folders of the media store, newest
 * first. Reloads when the screen comes back, as photos may have been added meanwhile.
 */
public class BucketFragment extends DeferredResumeFragment implements AlbumSelectionCallbacks.AlbumClickListener {

    public interface BucketCallback {
        void onImageSelected(String albumName, String path, String relativePath);

        void onModelSelected();
    }

    /**
     * Optional; clicks that arrive while it is null are dropped.
     */
    private BucketCallback callback;
    private AlbumListAdapter adapter;
    private List<AlbumItem> albums;
    private View emptyView;

    public void setCallback(BucketCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_bucket, container, false);
        emptyView = view.findViewById(R.id.tv_album_empty);
        RecyclerView list = view.findViewById(R.id.rv_album_bucket);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new AlbumListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        // loadAlbums uses emptyView and adapter, so it can run only after both are assigned above.
        loadAlbums();
        return view;
    }

    @Override
    protected void refreshOnResume() {
        loadAlbums();
    }

    /**
     * Rebuilds the whole list on each call. queryImages returns newest first, and the
     * LinkedHashMap keeps first-seen order, so each folder's first photo becomes its cover and
     * folders are ordered by their newest photo. For example, photos a/1, b/2, a/3 (newest first)
     * give [model, a (2 photos, cover a/1), b (1 photo)].
     */
    private void loadAlbums() {
        Map<String, AlbumItem> folders = new LinkedHashMap<>();
        for (String[] image : ImageItem.queryImages(getContext(), null)) {
            String folder = ImageItem.folderOf(image[0]);
            AlbumItem album = folders.get(folder);
            if (album == null) {
                // The album takes its name from the first (newest) photo's bucket name.
                album = new AlbumItem(image[1], folder, image[0]);
                folders.put(folder, album);
            }
            album.count++;
        }
        albums = new ArrayList<>();
        // The model album always sits at index 0, so folder albums start at 1 and adapter
        // positions match indices into albums.
        albums.add(new ModelAlbumItem());
        albums.addAll(folders.values());
        // Only folders count here: the empty view shows even though the list still holds the model
        // album.
        emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setItems(albums);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onModelAlbumClick() {
        if (callback != null) {
            callback.onModelSelected();
        }
    }

    @Override
    public void onAlbumClick(AlbumListAdapter.AlbumViewHolder holder, int position) {
        AlbumItem album = albums.get(position);
        if (callback != null) {
            // The path passed on is the album's cover, which is its newest photo.
            callback.onImageSelected(album.getName(), album.getCoverPath(), album.getRelativePath());
        }
    }
}
