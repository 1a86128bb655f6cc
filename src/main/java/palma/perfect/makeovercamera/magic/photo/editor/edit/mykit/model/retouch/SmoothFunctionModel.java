/*
 * Describes the free Smooth retouch feature through its icon, label, route and analytics name, and
 * uses the inherited navigation and purchase behaviour.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class SmoothFunctionModel extends RetouchFunctionModel {
    @Override
    public int getImageRes() {
        // This id is what makes one Smooth model equal to another, so changing it changes the
        // model's identity in any set or map.
        return R.drawable.ic_smooth_close;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_smooth);
    }

    @Override
    public String getLink() {
        return "/SmoothFragment";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Smooth";
    }
}
