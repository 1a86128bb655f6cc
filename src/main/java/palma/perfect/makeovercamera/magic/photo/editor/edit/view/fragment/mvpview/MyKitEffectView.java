/*
 * Empty contract that MVP views for kit effects extend; it declares no methods.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface MyKitEffectView extends MvpView {

}
