/*
 * Describes the free Rotate tool through its icon, localized label, route and analytics name. It
 * replaces the parent's navigation with one that passes true to both builder flags.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;

public class RotateFunctionModel extends ToolsFunctionModel {

    @Override
    public int getImageRes() {
        return R.drawable.ic_sub_canvas_rotate_normal;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_rotate);
    }

    @Override
    public String getLink() {
        // The route uses "Rotation" while the analytics name below is "Rotate"; each is used only
        // where it is read.
        return "/ToolsFragment/RotationFragment";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Rotate";
    }

    @Override
    public boolean routerTofunction() {
        // The route is never empty, so this branch always runs and the method returns true instead
        // of false.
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
