/*
 * Hosts the camera screen's child components in one layout and routes container-wide events to
 * them. Back presses go to the added children until one consumes them. Activity results are
 * forwarded to every child fragment. A finished view init is announced with an EmptyMarker on the
 * default EventBus. The container also keeps the front-flash overlay view and holds an EglEngine
 * that callers set and read.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.component.mvp.fragment.Component;
import com.android.component.mvp.fragment.MTComponent;
import com.android.component.mvp.fragment.container.AbstractComponentContainer;
import com.makeup.library.common.util.ViewAnimUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.EmptyMarker;

public class CameraContainer extends AbstractComponentContainer<PlainContainerConfig> {

    private com.meitu.library.render.core.egl.EglEngine eglEngine;
    private View mFrontFlash;

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_camera_component_layout;
    }

    @Override
    protected void initView(View view) {
        this.mFrontFlash = view.findViewById(R.id.front_flash);
    }

    @Override
    protected void onContainerViewInitSuccess() {
        super.onContainerViewInitSuccess();
        // Posted after the superclass callback has returned, so subscribers are notified only once
        // that handling is done.
        EventBus.getDefault().post(new EmptyMarker());
    }

    @Override
    public boolean onBackPressed() {
        // Walks the registered component classes in the map's iteration order. The first added
        // component that returns true ends the walk and marks the press as handled; false means no
        // component took it.
        Iterator iterator = this.mChilds.keySet().iterator();

        while(iterator.hasNext()) {
            Class<? extends Component> tClass = (Class)iterator.next();
            MTComponent component = (MTComponent)this.getComponent(tClass);
            if (component.isAdded() && component.onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    public void setFrontFlashViewVisible(boolean visible) {
        ViewAnimUtils.setVisible(visible, new View[]{this.mFrontFlash});
    }

    @Override
    public void onComponentViewCreated(Class<? extends Component> componentClass) {
        super.onComponentViewCreated(componentClass);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each child fragment, whatever its request code.
        Iterator it = getChildFragmentManager().getFragments().iterator();
        while (it.hasNext()) {
            ((Fragment) it.next()).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setEglEngine(com.meitu.library.render.core.egl.EglEngine eglEngine) {
        this.eglEngine = eglEngine;
    }

    public com.meitu.library.render.core.egl.EglEngine getEglEngine() {
        return this.eglEngine;
    }
}
