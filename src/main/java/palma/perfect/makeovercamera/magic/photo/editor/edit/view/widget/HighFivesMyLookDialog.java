package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Celebrates the first saved My Look: the look's icon, a message and one button.
 */
public class HighFivesMyLookDialog extends ConfirmDialog {

    public static HighFivesMyLookDialog builder(Context context) {
        return new HighFivesMyLookDialog();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_high_fives_my_look;
    }
}
