/*
 * Describes the free Blur tool. It supplies an icon, label, route and analytics name, and replaces
 * the parent's navigation with one that sets both builder flags to true.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;

public class BlurFunctionModel extends ToolsFunctionModel {

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_blur_normal;
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_blur);
    }

    /**
     * The route is nested under "/ToolsFragment", as are the routes of the other tool models
     * shown.
     */
    @Override
    public String getLink() {
        return "/ToolsFragment/BlurFragment";
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Blur";
    }

    /**
     * Has the same shape as ToolsFunctionModel.routerTofunction but passes true to both flags
     * where the parent passes false. Because getLink is never empty here, this always navigates
     * and returns true.
     */
    @Override
    public boolean routerTofunction() {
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
