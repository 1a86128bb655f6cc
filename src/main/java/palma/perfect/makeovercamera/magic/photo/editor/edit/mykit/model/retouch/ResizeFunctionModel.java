/*
 * Free resize retouch entry whose icon and link use the scale resources and /ScaleFragment. Its
 * untranslated name is "Resize", and it has no purchase check of its own.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class ResizeFunctionModel extends RetouchFunctionModel {

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_resize);
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_scale_normal;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Resize";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public String getLink() {
        return "/ScaleFragment";
    }
}
