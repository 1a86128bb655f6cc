package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;

/**
 * The confirm dialog without a title: a message and two buttons.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public static ConfirmDialog2 with(Context context) {
        return new ConfirmDialog2();
    }
}
