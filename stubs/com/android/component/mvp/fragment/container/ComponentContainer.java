// Stand-in for the component framework's container as its components see it.
package com.android.component.mvp.fragment.container;

import android.os.Bundle;

import com.android.component.mvp.fragment.Component;

public interface ComponentContainer {

    <T> T getComponent(Class<T> componentClass);

    <T> T addComponent(Class<T> componentClass);

    <T> T addComponent(Class<T> componentClass, Bundle arguments);

    <T> T removeComponent(Class<T> componentClass);

    <T> T findBehavior(Class<T> behaviorClass);

    void onComponentViewCreated(Class<? extends Component> componentClass);
}
