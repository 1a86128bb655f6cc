/*
 * Supplies the pay container: createContainer returns a new PayContainer on each call, and
 * getContainerId reports R.id.pay_container as its view id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.fragment.container.ContainerFactory;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public final class PayContainerProvider implements ContainerFactory<PayContainer> {

    @Override
    public final PayContainer createContainer() {
        return new PayContainer();
    }

    @Override
    public final int getContainerId() {
        return R.id.pay_container;
    }
}
