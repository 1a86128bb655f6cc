/*
 * Shows color groups as an expandable RecyclerView list: each group header shows its
 * representative color and each child row shows one ColorBean, tinted onto shape drawables. Clicks
 * go out through a single OnColorSelectedListener. A child row reports its bound bean, and a(int)
 * reports the group's representative when b(flatPos) holds, otherwise handing off to the base
 * class. Expansion state lives in the base class's expandableList, which getChildItemCount reads
 * and setGroupExpanded writes directly. setListener must be called before any click, since the
 * listener is used without a null check.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.ViewAnimUtils;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class ColorsExpandableAdapter extends com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter<ColorsExpandableAdapter.ColorGroupViewHolder, ColorsExpandableAdapter.ColorChildViewHolder> {

    /**
     * Shared by both view holder types and by a(int); null until setListener runs.
     */
    private OnColorSelectedListener listener;
    private String logTag=ColorsExpandableAdapter.class.getSimpleName();
    public ColorsExpandableAdapter(Context context, List<ColorsExpandableGroup> groups) {
        super(groups);
    }

    // The group header counts as one item; its children are added while it is expanded.
    public int getChildItemCount(int groupPosition) {
        int itemCount;
        ExpandableList list = expandableList;
        // Example: an expanded group with 4 colors gives 5, while a collapsed one gives 1 whatever
        // its size.
        if (list.expandedGroupIndexes[groupPosition]) {
            itemCount= list.groups.get(groupPosition).getItemCount() + 1;
        } else {
            itemCount=1;
        }
        return itemCount;
    }
    @Override
    public ColorGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color_filter_group_layout, parent, false);
        return new ColorGroupViewHolder(v);
    }

    @Override
    public void b(int startPosition, int itemCount) {
        super.b(startPosition, itemCount);
    }

    @Override
    public ColorChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color_filter_layout, parent, false);

        return new ColorChildViewHolder(v);
    }

    @Override
    public void onBindChildViewHolder(ColorChildViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        DebugLog.debug(logTag,".....onBindChildViewHolder"+childIndex);
        // The cast holds because the constructor only takes ColorsExpandableGroup lists;
        // childIndex indexes that group's items directly.
        ColorBean color = ((ColorsExpandableGroup) group).getItems().get(childIndex);
        holder.bindColor(color);
    }

    @Override
    public void onBindGroupViewHolder(ColorGroupViewHolder holder, int flatPosition,
                                     ExpandableGroup group) {
        DebugLog.debug(logTag,".....onBindGroupViewHolder"+flatPosition);
        holder.bindGroup((ColorsExpandableGroup)group );
    }



    // A click on an expanded group's header selects the group's representative color.
    @Override
    public boolean a(int flatPos) {
        if (b(flatPos)) {
            // Flat positions mix headers and children, so the position is unflattened to find
            // which group owns it.
            ExpandableListPosition eg = expandableList.getUnflattenedPosition(flatPos);
            int groupPos = eg.groupPos;
            ColorsExpandableGroup parentGroup = (ColorsExpandableGroup) expandableList.groups.get(groupPos);
            listener.onColorSelected(parentGroup.getRepresentative());
            return true;
        }else{
            return super.a(flatPos);
        }
    }

    class ColorChildViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {
        ColorBean color;
        View groupView;
        ImageView redDot;
        ImageView selectedIcon;

        public ColorChildViewHolder(View itemView) {
            super(itemView);
            groupView=itemView.findViewById(R.id.rrl_color_group);
            redDot=itemView.findViewById(R.id.iv_red_dot);
            selectedIcon=itemView.findViewById(R.id.iv_selected);
            // The lambda reads the color field at click time, so a recycled holder reports
            // whichever bean it was last bound to.
            itemView.setOnClickListener(v -> {
                listener.onColorSelected(color);
            });
        }

        public void bindColor(ColorBean colorBean){
            color=colorBean;
            ((GradientDrawable)redDot.getDrawable()).setColor(colorBean.getColor());
            // Only the row marked last gets the right-rounded shape; the resource is set before
            // the background is fetched, so the tint lands on the new shape and not on the
            // previous one.
            if (colorBean.isLast()) {
                groupView.setBackgroundResource(R.drawable.shape_corner_right_8dp);
                ((GradientDrawable) groupView.getBackground()).setColor(colorBean.getColor());
            } else {
                groupView.setBackgroundColor(colorBean.getColor());
            }
            ViewAnimUtils.setVisible(colorBean.isSelected(),new View[]{redDot});
            ViewAnimUtils.setVisible(colorBean.isSelected(),new View[]{selectedIcon});
        }

    }

    class ColorGroupViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {
        ColorsExpandableGroup group;
        View groupView;
        ImageView redDot;
        ImageView selectedIcon;

        public ColorGroupViewHolder(View itemView) {
            super(itemView);
            groupView = itemView.findViewById(R.id.rrl_color_group);
            redDot = itemView.findViewById(R.id.iv_red_dot);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }

        public void bindGroup(ColorsExpandableGroup colorBean) {
            group = colorBean;
            // When a(group) is true the header takes left-rounded corners and its markers follow
            // only the representative's selection; otherwise it is rounded on all sides and the
            // markers show if the representative or any child is selected.
            if (ColorsExpandableAdapter.this.a(group)){
                groupView.setBackgroundResource(R.drawable.shape_corner_left_8dp);
                ViewAnimUtils.setVisible(colorBean.getRepresentative().isSelected(), new View[]{redDot});
                ViewAnimUtils.setVisible(colorBean.getRepresentative().isSelected(), new View[]{selectedIcon});
            }else {
                groupView.setBackgroundResource(R.drawable.shape_corner_all_8dp);
                ViewAnimUtils.setVisible(colorBean.hasSelected(), new View[]{redDot});
                ViewAnimUtils.setVisible(colorBean.hasSelected(), new View[]{selectedIcon});
            }
            ((GradientDrawable)redDot.getDrawable()).setColor(colorBean.getRepresentative().getColor());
            ((GradientDrawable)groupView.getBackground()).setColor(colorBean.getRepresentative().getColor());
        }

    }

    /**
     * Only flips the flag that getChildItemCount reads; nothing here notifies the RecyclerView,
     * and group must be a valid index.
     */
    public void setGroupExpanded(int group,boolean expanded){
        expandableList.expandedGroupIndexes[group]=expanded;
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    interface OnColorSelectedListener{
        void onColorSelected(ColorBean colorBean);
    }

}
