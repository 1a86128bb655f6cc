package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview;

import com.android.component.mvp.view.base.MvpView;

/**
 * View type with no methods of its own; MykitMakeUpEffectView extends it.
 */
public interface MyKitEffectView extends MvpView {

}
