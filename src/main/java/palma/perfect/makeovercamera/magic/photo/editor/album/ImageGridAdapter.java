/*
 * Displays each entry of a caller-owned list in a square cell and reports taps by position. The
 * list is held by reference, so the owner changes it and then calls notifyDataSetChanged. Entries
 * go to ImageLoader as they are, which is how String paths and Integer drawable ids share this
 * adapter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.makeup.library.imageloader.ImageLoader;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * A grid of square pictures (file paths or drawable ids) that reports the tapped position.
 */
class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Not copied: the size and contents always reflect the owner's current list.
     */
    private final List<?> pictures;
    private final OnItemClickListener listener;

    ImageGridAdapter(List<?> pictures, OnItemClickListener listener) {
        this.pictures = pictures;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_image, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The entry is passed as a plain Object, so the same code serves file paths and drawable
        // ids.
        ImageLoader.getInstance().display(holder.itemView.getContext(), holder.image, pictures.get(position));
        // The position is read when the tap happens, not when the cell is bound, so a cell that
        // has since moved reports where it is now.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_album_image);
        }
    }
}
