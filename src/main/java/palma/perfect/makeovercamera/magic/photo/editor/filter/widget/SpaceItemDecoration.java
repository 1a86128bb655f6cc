package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Example with edgeSpacing 16 and itemSpacing 4: the outer ends get 16, and two neighbours are 8
 * apart because each side adds 4.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int edgeSpacing;
    int itemSpacing;

    public SpaceItemDecoration(int edgeSpacing, int itemSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast throws unless the RecyclerView uses a LinearLayoutManager.
        RecyclerView.LayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // If it's the first item the left edge spacing is set
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = itemSpacing;
        }
        // If it's the last item the right edge spacing is set
        if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
            outRect.right = edgeSpacing;
        } else {
            outRect.right = itemSpacing;
        }
    }
}
