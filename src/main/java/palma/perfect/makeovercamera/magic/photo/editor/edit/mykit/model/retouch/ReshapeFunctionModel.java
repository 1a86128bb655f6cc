/*
 * Free reshape retouch entry that supplies a localized name, the untranslated name "Reshape", an
 * icon and the /ReshapeFragment link, with no purchase check of its own.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class ReshapeFunctionModel extends RetouchFunctionModel {

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_reshape);
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Reshape";
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_reshape_normal;
    }

    @Override
    public String getLink() {
        return "/ReshapeFragment";
    }
}
