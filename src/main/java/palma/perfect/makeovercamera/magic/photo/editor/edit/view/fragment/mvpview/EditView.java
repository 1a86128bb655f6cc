/*
 * MVP view contract for an editor screen: its presenter reports a finished state restore with the
 * saved bundle and asks it for a dialog.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview;

import android.app.Dialog;
import android.os.Bundle;

import com.android.component.mvp.mvp.view.MvpView;

public interface EditView extends MvpView {
    void onRestoreFinish(Bundle savedState);
    Dialog showDialog();
}
