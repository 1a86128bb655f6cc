/*
 * Fills a RecyclerView with a fixed row of identical placeholder cells: each cell is the kit item
 * layout inflated with the empty-slot background, and nothing is bound per position.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Blank slots shown in place of an empty kit.
 */
public class MyKitEmptyMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is always the item count, whatever the kit holds.
     */
    private static final int SLOT_COUNT = 5;
    private final Context context;

    public MyKitEmptyMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mykit_menu, parent, false);
        view.setBackgroundResource(R.drawable.bg_mykit_item_empty);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return SLOT_COUNT;
    }
}
