/*
 * Describes the free Whiten retouch feature through its icon, localized label, route and analytics
 * name, and inherits navigation and purchase behaviour.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class WhitenFunctionModel extends RetouchFunctionModel {
    @Override
    public int getImageRes() {
        return R.drawable.ic_main_whiten_normal;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_whiten);
    }

    @Override
    public String getLink() {
        // Non-empty, so the inherited router call always runs and routerTofunction returns true.
        return "/WhitenFragment";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Whiten";
    }
}
