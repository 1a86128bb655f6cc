/*
 * MVP view contract for a bottom edit bar, asking it to refresh button states.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface EditBottomView extends MvpView {
    void updateButtonStatus();
}
