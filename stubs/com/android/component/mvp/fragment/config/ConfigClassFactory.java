// Stand-in for the component framework's registry: activity, container, config and component class maps.
package com.android.component.mvp.fragment.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class ConfigClassFactory {

    protected final Map<Class, Class> mActivityConfigs = new HashMap<>();
    protected final Map<Class, Class> mContainerConfigs = new HashMap<>();
    protected final Map<Class, Class> mComponentWrappers = new HashMap<>();
    protected final Map<Class, ArrayList> mCompontents = new HashMap<>();

    private static ConfigClassFactory sInstance;

    public abstract void initClzMap();

    /** The registry the app fills in ConfigClassFactoryImpl; empty while that class is not built. */
    public static synchronized ConfigClassFactory getInstance() {
        if (sInstance == null) {
            ConfigClassFactory factory;
            try {
                factory = (ConfigClassFactory) Class.forName(ConfigClassFactory.class.getName() + "Impl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                factory = new ConfigClassFactory() {
                    @Override
                    public void initClzMap() {
                    }
                };
            }
            factory.initClzMap();
            sInstance = factory;
        }
        return sInstance;
    }

    public Class getContainerFactory(Class activityClass) {
        return mActivityConfigs.get(activityClass);
    }

    public Class getContainerConfig(Class containerClass) {
        return mContainerConfigs.get(containerClass);
    }

    public ArrayList<Class> getComponents(Class configClass) {
        ArrayList list = mCompontents.get(configClass);
        return list == null ? new ArrayList<>() : new ArrayList<Class>(list);
    }

    public Class getComponentWrapper(Class componentClass) {
        return mComponentWrappers.get(componentClass);
    }
}
