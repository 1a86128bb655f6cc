package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * The "high five" shown once the first My Look is saved.
 */
public class HighFivesMyLookDialog {
    private final Context context;
    private int messageRes;

    private HighFivesMyLookDialog(Context context) {
        this.context = context;
    }

    public static HighFivesMyLookDialog builder(Context context) {
        return new HighFivesMyLookDialog(context);
    }

    public HighFivesMyLookDialog setMessage(int res) {
        messageRes = res;
        return this;
    }

    public void show(FragmentManager manager) {
        TipDialog.with(context).setImage(R.drawable.ic_my_look).setTitle(R.string.makeup_customization_my_look)
                .setContent(messageRes).setButtonText(R.string.ok).show(manager);
    }
}
