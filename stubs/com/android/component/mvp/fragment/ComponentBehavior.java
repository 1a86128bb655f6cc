// Stand-in for the component framework's marker of behaviours that findBehavior looks up.
package com.android.component.mvp.fragment;

public interface ComponentBehavior {
}
