/*
 * Extends the thoughtbot expandable adapter so group clicks, expansion queries, toggling and list
 * replacement go through readable method names. The inherited click hook a is routed to
 * onGroupClick, which subclasses can override to change click handling.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Expandable adapter with named group operations; a group row click goes to onGroupClick.
 */
public abstract class BaseExpandableAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder> extends ExpandableRecyclerViewAdapter<GVH, CVH> {

    public BaseExpandableAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    /**
     * Overriding the inherited hook makes every group-row click pass through onGroupClick first.
     */
    @Override
    public boolean a(int flatPos) {
        return onGroupClick(flatPos);
    }

    /**
     * Toggles the group at the flat position; returns whether it was expanded before.
     */
    public boolean onGroupClick(int flatPos) {
        // This calls super.a, not a; calling a would reach the override above and recurse back
        // here without end.
        return super.a(flatPos);
    }

    public void onGroupRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    public void setGroups(List<? extends ExpandableGroup> groups) {
        // The inherited list is replaced wholesale and a full data change is reported, because
        // every flat position may have moved.
        expandableList = new ExpandableList(groups);
        notifyDataSetChanged();
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        // This delegates to the overload of a that takes a group, which is separate from the int
        // override above.
        return a(group);
    }

    public boolean toggleGroup(ExpandableGroup group) {
        return b(group);
    }
}
