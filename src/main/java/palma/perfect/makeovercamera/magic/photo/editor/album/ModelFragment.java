/*
 * Shows the bundled model faces in a two-column grid and reports a tap as an index into
 * MODEL_FACES. ModelAlbumItem reads the same array for its count and cover, so adding a face here
 * updates the album entry too.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * The bundled model faces; the editor loads the face by its position (EXTRA_MODEL_SELECT).
 */
public class ModelFragment extends Fragment {
    /**
     * Boxed Integer, not int: Arrays.asList then gives a List of four entries for the adapter,
     * while an int[] would become a one-element list holding the array.
     */
    static final Integer[] MODEL_FACES = {R.drawable.model_face_0, R.drawable.model_face_1,
            R.drawable.model_face_2, R.drawable.model_face_3};

    public interface ModelCallback {
        void onModelPhotoEdit(int clickPosition);
    }

    private ModelCallback callback;

    public static ModelFragment newInstance() {
        return new ModelFragment();
    }

    public void setCallback(ModelCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_album_grid, container, false);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter gets a fixed-size view of MODEL_FACES, so tap positions are indices into
        // that array.
        list.setAdapter(new ImageGridAdapter(Arrays.asList(MODEL_FACES), position -> {
            if (callback != null) {
                // The callback may be null until setCallback; taps before then are ignored.
                callback.onModelPhotoEdit(position);
            }
        }));
        return list;
    }
}
