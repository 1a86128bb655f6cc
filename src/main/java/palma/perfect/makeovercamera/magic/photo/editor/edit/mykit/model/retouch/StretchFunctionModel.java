/*
 * Describes the free Stretch retouch feature: its icon, label, route and analytics name, with
 * navigation and purchase handling inherited.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class StretchFunctionModel extends RetouchFunctionModel {
    @Override
    public int getImageRes() {
        return R.drawable.ic_main_heighten_normal;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_heighten);
    }

    @Override
    public String getLink() {
        return "/HeightenFragment";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        // Analytics report "Stretch" even though the label resource and the route use the heighten
        // names, so editing this string changes only the logged value.
        return "Stretch";
    }
}
