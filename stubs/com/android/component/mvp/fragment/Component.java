// Stand-in for the component framework's marker of components.
package com.android.component.mvp.fragment;

public interface Component {
}
