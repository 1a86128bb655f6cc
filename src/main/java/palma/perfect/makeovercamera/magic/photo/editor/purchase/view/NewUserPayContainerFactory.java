/*
 * Supplies the pay screen container: createContainer builds a new NewUserPayContainer, and
 * getContainerId names R.id.pay_container as the view it occupies.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.fragment.container.ContainerFactory;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * <p> Pay页面容器生成器。
 */

public final class NewUserPayContainerFactory implements ContainerFactory<NewUserPayContainer> {
    @Override
    public final NewUserPayContainer createContainer() {
        return new NewUserPayContainer();
    }

    @Override
    public final int getContainerId() {
        return R.id.pay_container;
    }
}
