/*
 * Abstract base for the tool features a user can save into a kit, built the same way as the
 * retouch base. Each subclass supplies an icon id, an untranslated name and a route, and this
 * class turns them into equality, analytics and navigation. Equality is checked only against other
 * ToolsFunctionModel instances, so a tool never equals a retouch model even when both use the same
 * icon. Every concrete tool shown overrides routerTofunction to pass true to both builder flags.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import analytics.event.track.core.EventTracker;

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;

public abstract class ToolsFunctionModel extends BaseFunctionModel {

    /**
     * The only input to equals and hashCode, so every tool subclass needs a distinct icon id.
     */
    public abstract int getImageRes();

    protected abstract String getFunctionNameNoTranslate();

    protected abstract String getLink();

    // Two models stand for the same feature when they show the same icon
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof ToolsFunctionModel) {
            final ToolsFunctionModel other = (ToolsFunctionModel) obj;
            return getImageRes() == other.getImageRes();
        }

        return false;
    }

    @Override
    public int hashCode() {
        return getImageRes();
    }

    @Override
    public void reportSavedToMykitManage() {
        // Sends the fixed English name so logged values do not vary with the device language.
        EventTracker.logEvent("mykit_saved_with_feature", "feature_name", getFunctionNameNoTranslate());
    }

    @Override
    public boolean routerTofunction() {
        // A null or empty link skips navigation and returns false. Subclasses that override this
        // keep the same check.
        if (!TextUtils.isEmpty(getLink())) {
            Bundle bundle = getARouterBundle();
            EditARouter.getInstance()
                    .buildRouter(getLink())
                    .setBundle(bundle)
                    .setNeedImg2OriAnim(false)
                    .setSubsLast(false)
                    .navigate();
            return true;
        }
        return false;
    }
}
