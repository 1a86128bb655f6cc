// Stand-in for thoughtbot expandablerecyclerview's ExpandableRecyclerViewAdapter (obfuscated a/b: group click, expanded checks, toggle, expand/collapse notices).
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected ExpandableList expandableList;
    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than GROUP gets a child holder in this stub, whereas the library's
        // adapter throws IllegalArgumentException for an unknown view type.
        if (viewType == ExpandableListPosition.GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this::a);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.getExpandableGroup(listPos);
        if (listPos.type == ExpandableListPosition.GROUP) {
            // After binding a group row, the library's adapter also calls expand() or collapse()
            // on the group holder, depending on whether the group is expanded; this stub only
            // binds it, so a holder's expanded look is not refreshed here.
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPos.childPos);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    public boolean a(int flatPos) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        boolean expanded = expandableList.expandedGroupIndexes[listPos.groupPos];
        setExpanded(listPos.groupPos, !expanded);
        return expanded;
    }

    public boolean b(int flatPos) {
        return expandableList.expandedGroupIndexes[expandableList.getUnflattenedPosition(flatPos).groupPos];
    }

    public boolean a(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        return index >= 0 && expandableList.expandedGroupIndexes[index];
    }

    public boolean b(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        boolean expanded = expandableList.expandedGroupIndexes[index];
        setExpanded(index, !expanded);
        return expanded;
    }

    private void setExpanded(int groupPos, boolean expand) {
        expandableList.expandedGroupIndexes[groupPos] = expand;
        int groupFlat = expandableList.getFlattenedGroupIndex(groupPos);
        int count = expandableList.groups.get(groupPos).getItemCount();
        if (expand) {
            b(groupFlat + 1, count);
        } else {
            a(groupFlat + 1, count);
        }
    }

    public void a(int positionStart, int itemCount) {
        int groupFlat = positionStart - 1;
        notifyItemChanged(groupFlat);
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
        if (expandCollapseListener != null) {
            expandCollapseListener.a(expandableList.getExpandableGroup(expandableList.getUnflattenedPosition(groupFlat)));
        }
    }

    public void b(int positionStart, int itemCount) {
        int groupFlat = positionStart - 1;
        notifyItemChanged(groupFlat);
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
        }
        if (expandCollapseListener != null) {
            expandCollapseListener.b(expandableList.getExpandableGroup(expandableList.getUnflattenedPosition(groupFlat)));
        }
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }
}
