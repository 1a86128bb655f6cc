/*
 * Shows albums in a RecyclerView grid of square cells, with the cell size worked out once from the
 * screen width. setItems supplies the list and setOnItemClickListener the callback. For each item,
 * onBindViewHolder picks one of three bindings: a blank cell for a null entry, a model album with
 * a fixed label and resource cover, or a regular album with its name, count and cover path. The
 * listener is checked for null at click time, so it can be set after binding.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.makeup.library.imageloader.ImageLoader;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.album.AlbumSelectionCallbacks.AlbumClickListener;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {
    private Context context;
    private List<AlbumItem> items;
    private AlbumClickListener listener;
    /**
     * Side length in pixels of every cell, shared by all holders. For example, on a 1080 px wide
     * screen where 4 dp comes to 12 px, each cell is (1080 - 12) / 2 = 534.
     */
    private final int itemSize;

    public AlbumListAdapter(Context context) {
        this.context = context;
        // two square items per row
        itemSize = (DimenUtils.getScreenWidth(context) -
                DimenUtils.dip2px(context, 4.0F))/2;
    }

    @Override
    public int getItemCount() {
        // A null list, before setItems is called, counts as empty, so nothing is bound.
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list, parent, false);
        return new AlbumViewHolder(itemSize,itemView);
    }

    public void setItems(List<AlbumItem> items) {
        // Stores the reference without notifying the RecyclerView, so a notify call is needed for
        // the grid to redraw.
        this.items = items;
    }

    public void setOnItemClickListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final AlbumViewHolder holder, final int position) {
        if (items == null) {
            return;
        }
        AlbumItem album = items.get(position);
        // A null entry still gets a cell. Its text and click handler are cleared so a recycled
        // holder keeps nothing of its previous album, and the cover is loaded with an empty path.
        if (album == null) {
            holder.nameText.setText("");
            holder.countText.setText("");
            holder.itemView.setOnClickListener(null);
            ImageLoader.getInstance().display(context, holder.coverImage, "");
        } else if (album instanceof ModelAlbumItem) {
            ModelAlbumItem modelAlbum = (ModelAlbumItem) album;
            holder.nameText.setText(R.string.album_model_text);
            holder.countText.setText(String.valueOf(modelAlbum.getCount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onModelAlbumClick();
                    }
                }
            });

            ImageLoader.getInstance().display(context, holder.coverImage, modelAlbum.getCoverResId());
        } else {
            holder.nameText.setText(album.getName());
            holder.countText.setText(String.valueOf(album.getCount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the holder along with the position captured when this cell was
                        // bound.
                        listener.onAlbumClick(holder, position);
                    }
                }
            });

            ImageLoader.getInstance().display(context, holder.coverImage, album.getCoverPath());
        }
    }

    protected static class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView nameText;
        private TextView countText;
        private RelativeLayout container;
        private long itemId;

        /**
         * Sets the container's width and height to the same value, so every cell is square
         * whatever the layout XML says.
         */
        public AlbumViewHolder(int width, View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_album);
            nameText = (TextView) itemView.findViewById(R.id.tv_album_name);
            countText = (TextView) itemView.findViewById(R.id.tv_album_count);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_bucket_item);
            ViewGroup.LayoutParams parms = container.getLayoutParams();
            parms.width = width;
            parms.height = width;
            container.setLayoutParams(parms);
        }
    }
}
