/*
 * Free brighten retouch entry that supplies a localized name, the untranslated name "Brighten", an
 * icon and the /BrightenFragment link, with no purchase check of its own.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class BrightenFunctionModel extends RetouchFunctionModel {

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_brighten);
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_brighten_normal;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Brighten";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public String getLink() {
        return "/BrightenFragment";
    }
}
