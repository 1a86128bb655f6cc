/*
 * Shows the photos of one folder in a three-column grid and hands the tapped one to an
 * ImageCallback. The folder is kept in the fragment's arguments, so newInstance must create it and
 * updateAlbum can switch it later. paths is the single list shared with the adapter: loadImages
 * refills it in place and notifies, on creation, on refreshOnResume and on updateAlbum.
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
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * The photos of one album (folder), newest first.
 */
public class ImageFragment extends DeferredResumeFragment {
    private static final String ARG_ALBUM_NAME = "album_name";
    private static final String ARG_RELATIVE_PATH = "relative_path";

    public interface ImageCallback {
        void onImageEdit(ImageItem imageItem, int currentItem);
    }

    private ImageCallback callback;
    /**
     * The adapter holds this same instance, so it is cleared and refilled, never reassigned.
     */
    private final List<String> paths = new ArrayList<>();
    private ImageGridAdapter adapter;

    /**
     * Storing the album in the arguments Bundle lets a recreated fragment keep it; getArguments in
     * the methods below relies on this.
     */
    public static ImageFragment newInstance(String albumName, String relativePath) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ALBUM_NAME, albumName);
        args.putString(ARG_RELATIVE_PATH, relativePath);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    /**
     * Rewrites the arguments in place. Before the view exists (adapter still null) there is
     * nothing to refresh, and onCreateView loads the new folder later.
     */
    public void updateAlbum(String albumName, String relativePath) {
        getArguments().putString(ARG_ALBUM_NAME, albumName);
        getArguments().putString(ARG_RELATIVE_PATH, relativePath);
        if (adapter != null) {
            loadImages();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_album_grid, container, false);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ImageGridAdapter(paths, position -> {
            if (callback != null) {
                // The position indexes paths, which matches the adapter's list because both share
                // it.
                callback.onImageEdit(new ImageItem(paths.get(position)), position);
            }
        });
        list.setAdapter(adapter);
        loadImages();
        return list;
    }

    @Override
    protected void refreshOnResume() {
        loadImages();
    }

    /**
     * The folder under ARG_RELATIVE_PATH is the directory from ImageItem.folderOf. Null lists
     * every photo, and queryImages keeps only photos directly inside the folder.
     */
    private void loadImages() {
        paths.clear();
        for (String[] image : ImageItem.queryImages(getContext(), getArguments().getString(ARG_RELATIVE_PATH))) {
            paths.add(image[0]);
        }
        // The adapter is the one set up in onCreateView, so this runs only once the view exists.
        adapter.notifyDataSetChanged();
    }
}
