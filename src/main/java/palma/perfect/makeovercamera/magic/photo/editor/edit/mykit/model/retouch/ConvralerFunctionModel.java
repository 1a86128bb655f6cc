/*
 * Free concealer retouch entry whose localized name and icon come from the black-eye resources.
 * Its untranslated name is "Concealer" and its link is /BlackEyeFragment, and it has no purchase
 * check of its own.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class ConvralerFunctionModel extends RetouchFunctionModel {

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_black_eye);
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_black_eye_normal;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Concealer";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public String getLink() {
        return "/BlackEyeFragment";
    }
}
