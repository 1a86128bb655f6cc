/*
 * Describes the free Skin Tone retouch feature through its icon, localized label, route and
 * analytics name, and leaves purchase handling to the base classes.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class SkinToneFunctionModel extends RetouchFunctionModel {
    @Override
    public int getImageRes() {
        return R.drawable.ic_main_skin_normal;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_skin);
    }

    @Override
    public String getLink() {
        // Non-empty, so the inherited routerTofunction always navigates and returns true.
        return "/SkinFragment";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Skin Tone";
    }
}
