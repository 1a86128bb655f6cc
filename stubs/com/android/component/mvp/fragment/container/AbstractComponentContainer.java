// Stand-in for the component framework's container: builds its components from the registry into their slots.
package com.android.component.mvp.fragment.container;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.Component;
import com.android.component.mvp.fragment.MTComponent;
import com.android.component.mvp.fragment.config.BaseContainerConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;
import com.android.component.mvp.fragment.config.ConfigClassFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractComponentContainer<C extends BaseContainerConfig> extends MTComponent implements ComponentContainer {

    /** The components created so far, in the order they were added. */
    protected final Map<Class, ComponentHolder> mChilds = new LinkedHashMap<>();
    protected C mContainerConfig;
    private final Map<Class, Definition> mDefinitions = new LinkedHashMap<>();
    private final Set<Class> mEager = new HashSet<>();
    private final Set<Class> mViewCreated = new HashSet<>();
    private boolean mInflated;

    public static final class ComponentHolder {
        private final MTComponent content;
        private final int viewId;

        ComponentHolder(MTComponent content, int viewId) {
            this.content = content;
            this.viewId = viewId;
        }

        public MTComponent getContent() {
            return content;
        }
    }

    private static final class Definition {
        final AbsFragmentConfig wrapper;
        final ComponentConfig config;

        Definition(AbsFragmentConfig wrapper, ComponentConfig config) {
            this.wrapper = wrapper;
            this.config = config;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigClassFactory registry = ConfigClassFactory.getInstance();
        Class configClass = registry.getContainerConfig(getClass());
        if (configClass == null) {
            return;
        }
        mContainerConfig = (C) newInstance(configClass);
        mContainerConfig.onContainerInit(getActivity(), savedInstanceState);
        for (Class componentClass : registry.getComponents(configClass)) {
            Class wrapperClass = registry.getComponentWrapper(componentClass);
            if (wrapperClass == null || mDefinitions.containsKey(componentClass)) {
                continue;
            }
            AbsFragmentConfig wrapper = (AbsFragmentConfig) newInstance(wrapperClass);
            ComponentConfig config = wrapper.getComponentConfig(configClass);
            if (config != null) {
                mDefinitions.put(componentClass, new Definition(wrapper, config));
            }
        }
    }

    private static Object newInstance(Class cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Map.Entry<Class, Definition> entry : mDefinitions.entrySet()) {
            Class componentClass = entry.getKey();
            Definition definition = entry.getValue();
            Fragment restored = manager.findFragmentByTag(componentClass.getName());
            if (restored instanceof MTComponent) {
                mChilds.put(componentClass, new ComponentHolder((MTComponent) restored, definition.config.containerViewId));
            } else if (!definition.config.lazy) {
                MTComponent component = (MTComponent) definition.wrapper.createFragment();
                if (getArguments() != null && component.getArguments() == null) {
                    component.setArguments(new Bundle(getArguments()));
                }
                transaction.add(definition.config.containerViewId, component, componentClass.getName());
                mChilds.put(componentClass, new ComponentHolder(component, definition.config.containerViewId));
            } else {
                continue;
            }
            if (!definition.config.lazy) {
                mEager.add(componentClass);
            }
        }
        transaction.commitAllowingStateLoss();
        if (mEager.isEmpty()) {
            containerInflated();
        }
    }

    @Override
    public void onComponentViewCreated(Class<? extends Component> componentClass) {
        mViewCreated.add(componentClass);
        if (mInflated) {
            ComponentHolder holder = mChilds.get(componentClass);
            if (holder != null) {
                holder.content.onContainerInflated();
            }
        } else if (mViewCreated.containsAll(mEager)) {
            containerInflated();
        }
    }

    private void containerInflated() {
        mInflated = true;
        onContainerViewInitSuccess();
    }

    /** All first components have their views; each component with a view gets onContainerInflated. */
    protected void onContainerViewInitSuccess() {
        for (Map.Entry<Class, ComponentHolder> entry : new ArrayList<>(mChilds.entrySet())) {
            if (mViewCreated.contains(entry.getKey())) {
                entry.getValue().content.onContainerInflated();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> componentClass) {
        ComponentHolder holder = mChilds.get(componentClass);
        return holder == null ? null : (T) holder.content;
    }

    @Override
    public <T> T addComponent(Class<T> componentClass) {
        return addComponent(componentClass, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T addComponent(Class<T> componentClass, Bundle arguments) {
        ComponentHolder existing = mChilds.get(componentClass);
        if (existing != null) {
            if (existing.content.isHidden()) {
                getChildFragmentManager().beginTransaction().show(existing.content).commitAllowingStateLoss();
            }
            return (T) existing.content;
        }
        Definition definition = mDefinitions.get(componentClass);
        if (definition == null) {
            return null;
        }
        int viewId = definition.config.containerViewId;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Iterator<Map.Entry<Class, ComponentHolder>> it = mChilds.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Class, ComponentHolder> entry = it.next();
            if (entry.getValue().viewId == viewId && !mEager.contains(entry.getKey())) {
                transaction.remove(entry.getValue().content);
                mViewCreated.remove(entry.getKey());
                it.remove();
            }
        }
        MTComponent component = (MTComponent) definition.wrapper.createFragment();
        if (arguments != null) {
            component.setArguments(arguments);
        }
        transaction.add(viewId, component, componentClass.getName()).commitAllowingStateLoss();
        mChilds.put(componentClass, new ComponentHolder(component, viewId));
        return (T) component;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T removeComponent(Class<T> componentClass) {
        ComponentHolder holder = mChilds.remove(componentClass);
        if (holder == null) {
            return null;
        }
        mViewCreated.remove(componentClass);
        mEager.remove(componentClass);
        getChildFragmentManager().beginTransaction().remove(holder.content).commitAllowingStateLoss();
        return (T) holder.content;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T findBehavior(Class<T> behaviorClass) {
        for (ComponentHolder holder : mChilds.values()) {
            if (behaviorClass.isInstance(holder.content)) {
                return (T) holder.content;
            }
        }
        return null;
    }

    /** Offers the press to the components, the last added first. */
    @Override
    public boolean onBackPressed() {
        List<ComponentHolder> holders = new ArrayList<>(mChilds.values());
        for (int i = holders.size() - 1; i >= 0; i--) {
            MTComponent component = holders.get(i).content;
            if (component.isAdded() && component.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContainerConfig != null) {
            mContainerConfig.onContainerUnInit(getActivity());
        }
    }
}
