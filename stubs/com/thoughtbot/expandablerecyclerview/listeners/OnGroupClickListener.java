// Stand-in for thoughtbot expandablerecyclerview's OnGroupClickListener: a group row was clicked.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
