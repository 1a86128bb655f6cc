/*
 * Tells the fragment container framework to place a new MykitManageContainer into the view with id
 * pay_container.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view;

import com.android.component.mvp.fragment.container.ContainerFactory;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public final class MykitManageContainerFactory implements ContainerFactory<MykitManageContainer> {

    @Override
    public final MykitManageContainer createContainer() {
        return new MykitManageContainer();
    }

    @Override
    public final int getContainerId() {

        return R.id.pay_container;
    }
}
