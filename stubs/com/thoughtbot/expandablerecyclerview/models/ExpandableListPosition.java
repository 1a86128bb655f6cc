// Stand-in for thoughtbot expandablerecyclerview's ExpandableListPosition: a flat row as group and child index.
package com.thoughtbot.expandablerecyclerview.models;

public class ExpandableListPosition {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int groupPos;
    public int childPos;
    public int flatListPos;
    public int type;

    ExpandableListPosition(int type, int groupPos, int childPos, int flatListPos) {
        this.type = type;
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.flatListPos = flatListPos;
    }
}
