/*
 * Base contract for editor function hosts. The init method wires in the GL surface view and edit
 * controller, attachARouterLevel places the function under a routing node by name, and a listener
 * receives sub-function events.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview;

import com.android.component.mvp.fragment.ComponentBehavior;
import com.meitu.library.opengl.MTGLSurfaceView;

import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;

public interface FunctionFragmentHost extends ComponentBehavior {
    void init(MTGLSurfaceView mGLSurfaceView, EditController editController);

    void attachARouterLevel(EditARouter.ARouterLevel rootNode, String functionName);

    void setOnSubFunctionEventListener(BaseEditFragment.SubFunctionEventListener listener);
}
