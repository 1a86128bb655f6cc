// Stand-in for thoughtbot expandablerecyclerview's ExpandableList: groups, their expanded flags and the flat-row mapping.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    private int numberOfVisibleItemsInGroup(int group) {
        return expandedGroupIndexes[group] ? groups.get(group).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += numberOfVisibleItemsInGroup(i);
        }
        return count;
    }

    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int adapted = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int visible = numberOfVisibleItemsInGroup(i);
            if (adapted == 0) {
                return new ExpandableListPosition(ExpandableListPosition.GROUP, i, -1, flatPos);
            } else if (adapted < visible) {
                return new ExpandableListPosition(ExpandableListPosition.CHILD, i, adapted - 1, flatPos);
            }
            adapted -= visible;
        }
        // A flat position past the last row throws IndexOutOfBoundsException in this stub, where
        // the library throws a plain RuntimeException; both are unchecked, so a catch of
        // RuntimeException handles either.
        throw new IndexOutOfBoundsException("Unknown flat position " + flatPos);
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int flat = 0;
        for (int i = 0; i < groupIndex; i++) {
            flat += numberOfVisibleItemsInGroup(i);
        }
        return flat;
    }

    public ExpandableGroup getExpandableGroup(ExpandableListPosition listPosition) {
        return groups.get(listPosition.groupPos);
    }
}
