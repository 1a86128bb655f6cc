/*
 * Describes the free Enhance tool through its icon, localized label, route and analytics name. It
 * replaces the parent's navigation with one that passes true to both builder flags.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;

public class EnhanceFunctionModel extends ToolsFunctionModel {

    @Override
    public int getImageRes() {
        return R.drawable.ic_enhance;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_enhance);
    }

    @Override
    public String getLink() {
        return "/ToolsFragment/EnhanceFragment";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        // A fixed English string so that analytics group saves by feature regardless of locale.
        return "Enhance";
    }

    @Override
    public boolean routerTofunction() {
        // getLink never returns an empty string here, so navigation always runs and the method
        // returns true.
        if (!TextUtils.isEmpty(getLink())) {
            Bundle bundle = getARouterBundle();
            EditARouter.getInstance()
                    .buildRouter(getLink())
                    .setBundle(bundle)
                    .setNeedImg2OriAnim(true)
                    .setSubsLast(true)
                    .navigate();
            return true;
        }
        return false;
    }
}
