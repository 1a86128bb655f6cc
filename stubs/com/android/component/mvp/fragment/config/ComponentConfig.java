// Stand-in for the component framework's slot description: the view a component goes into, and whether it waits for addComponent.
package com.android.component.mvp.fragment.config;

import androidx.annotation.IdRes;

public class ComponentConfig {

    public final int containerViewId;
    public final boolean lazy;

    public ComponentConfig(@IdRes int containerViewId, boolean lazy) {
        this.containerViewId = containerViewId;
        this.lazy = lazy;
    }
}
