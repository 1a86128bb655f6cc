/*
 * Binds each BaseFunctionModel in the inherited dataList into an inflated cell: name, picture,
 * paid badge and a selected background. The selection is held as one integer id, parsed from the
 * id string of filter and makeup models. Other model types, and ids that are not integers, map to
 * Integer.MIN_VALUE. A tap re-reads the model at the holder's current position, may move the
 * selection and redraw every row, then passes the position and model to the listener.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeup.library.common.ui.BaseRecyclerAdapter;
import com.makeup.library.imageloader.ImageLoader;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.MakeupFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.RetouchFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.ToolsFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.FunctionModelUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitMenuFragment;

/**
 * The kit's functions in a row. A tapped filter or makeup becomes the selected one; every tap goes to
 * the listener with its position.
 */
public class MyKitMenuAdapter extends BaseRecyclerAdapter<BaseFunctionModel> {

    public interface MyKitMenuAdapterListener {
        void onMyKitItemClick(int position, BaseFunctionModel baseFunctionModel);
    }

    private final MyKitMenuFragment.DisplayTypeEnum displayType;
    private MyKitMenuAdapterListener listener;
    /**
     * -1 means nothing is selected. isSelected checks for it explicitly, so a model whose id
     * parses to -1 is never highlighted.
     */
    private int selectedId = -1;

    public MyKitMenuAdapter(Activity activity, MyKitMenuFragment.DisplayTypeEnum displayType) {
        super(activity);
        this.displayType = displayType;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setListener(MyKitMenuAdapterListener listener) {
        this.listener = listener;
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public int findPositionById(int id) {
        // Hands the helper a fresh ArrayList copy of the rows, so the helper cannot change the
        // adapter's own list.
        return FunctionModelUtilsKt.indexOfModelId(new ArrayList<>(dataList), id);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mykit_menu, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseFunctionModel model = dataList.get(position);
        View item = holder.itemView;
        ImageView bg = item.findViewById(R.id.iv_mykit_item_bg);
        ImageView icon = item.findViewById(R.id.iv_mykit_item_icon);
        TextView name = item.findViewById(R.id.tv_mykit_item_name);
        ImageView badge = item.findViewById(R.id.iv_mykit_item_badge);

        name.setText(model.getFunctionName(context));
        // Picks either a remote image or a local icon resource. Filters and ordinary makeups use
        // their image string, while the makeup with id "-100" and retouch and tool models use a
        // drawable resource. A model of any other type keeps iconRes 0 and no image.
        String image = null;
        int iconRes = 0;
        if (model instanceof FilterFunctionModel) {
            image = ((FilterFunctionModel) model).image;
        } else if (model instanceof MakeupFunctionModel) {
            MakeupFunctionModel makeup = (MakeupFunctionModel) model;
            if ("-100".equals(makeup.id)) {
                iconRes = makeup.getMyLookImageRes();
            } else {
                image = makeup.image;
            }
        } else if (model instanceof RetouchFunctionModel) {
            iconRes = ((RetouchFunctionModel) model).getImageRes();
        } else if (model instanceof ToolsFunctionModel) {
            iconRes = ((ToolsFunctionModel) model).getImageRes();
        }
        // A null or empty image falls back to the icon view. Exactly one of the two views is
        // visible, and the hidden one uses GONE so it takes no space.
        boolean hasImage = image != null && !image.isEmpty();
        bg.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        icon.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        if (hasImage) {
            ImageLoader.getInstance().display(context, bg, image);
        } else {
            icon.setImageResource(iconRes);
        }

        // Free functions show no badge; paid ones show the unlocked or the locked badge according
        // to isUnlock.
        badge.setVisibility(model.isFreeFunction() ? View.GONE : View.VISIBLE);
        badge.setImageResource(model.isUnlock() ? R.drawable.badge_iap_unlocked_large : R.drawable.badge_iap_large);
        // The background is set on every bind, including 0 to clear it, because a recycled cell
        // would otherwise keep an old highlight.
        item.setBackgroundResource(isSelected(model) ? R.drawable.bg_mykit_item_selected : 0);

        item.setOnClickListener(v -> {
            // The position is looked up at tap time rather than captured at bind time, because
            // rows may have moved since binding. NO_POSITION means the row has no current place in
            // the adapter, so the tap is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            BaseFunctionModel clicked = dataList.get(adapterPosition);
            int id = idOf(clicked);
            // The selection moves only outside the ALL display type and only for a model with an
            // integer id. For example, tapping a makeup with id "12" sets selectedId to 12 and
            // redraws all rows so the old highlight clears. The listener is told in every case.
            if (displayType != MyKitMenuFragment.DisplayTypeEnum.ALL && id != Integer.MIN_VALUE) {
                selectedId = id;
                notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onMyKitItemClick(adapterPosition, clicked);
            }
        });
    }

    private boolean isSelected(BaseFunctionModel model) {
        return selectedId != -1 && idOf(model) == selectedId;
    }

    private static int idOf(BaseFunctionModel model) {
        // Only filter and makeup models carry an id here. "-100" parses to -100, while "abc" hits
        // the catch and, like a null id, yields the MIN_VALUE sentinel.
        String id = model instanceof FilterFunctionModel ? ((FilterFunctionModel) model).id
                : model instanceof MakeupFunctionModel ? ((MakeupFunctionModel) model).id : null;
        try {
            return id == null ? Integer.MIN_VALUE : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }
}
