// Stand-in for thoughtbot expandablerecyclerview's GroupExpandCollapseListener: a = onGroupCollapsed, b = onGroupExpanded.
package com.thoughtbot.expandablerecyclerview.listeners;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandCollapseListener {
    void a(ExpandableGroup group);

    void b(ExpandableGroup group);
}
