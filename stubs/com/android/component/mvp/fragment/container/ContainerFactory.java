// Stand-in for the component framework's container factory: makes the container and names its view.
package com.android.component.mvp.fragment.container;

public interface ContainerFactory<T> {

    T createContainer();

    int getContainerId();
}
