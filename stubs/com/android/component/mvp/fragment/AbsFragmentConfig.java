// Stand-in for the component framework's component wrapper: slot per container config and a factory.
package com.android.component.mvp.fragment;

import com.android.component.mvp.fragment.config.ComponentConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsFragmentConfig<T> {

    protected final Map<Class, ComponentConfig> componentConfigs = new HashMap<>();

    public abstract T createFragment();

    public ComponentConfig getComponentConfig(Class configClass) {
        return componentConfigs.get(configClass);
    }
}
