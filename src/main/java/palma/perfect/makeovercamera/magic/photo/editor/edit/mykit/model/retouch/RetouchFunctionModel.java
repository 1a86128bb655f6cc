/*
 * Abstract base for the retouch features a user can save into a kit: each subclass supplies an
 * icon id, a fixed English name and a route, and this class builds equality, analytics and
 * navigation from them. Identity rests only on the icon id, so equals and hashCode agree, and a
 * set or map of these treats two instances with the same icon as one entry. None of the retouch
 * subclasses shown override routerTofunction, so all of them navigate with both builder flags
 * false.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import analytics.event.track.core.EventTracker;

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;

public abstract class RetouchFunctionModel extends BaseFunctionModel {

    /**
     * Drawable id and the only key for equals and hashCode, so each subclass needs an icon no
     * other retouch model uses.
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
        if (obj instanceof RetouchFunctionModel) {
            final RetouchFunctionModel other = (RetouchFunctionModel) obj;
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
        // Logs the untranslated name, so the reported feature value stays the same whatever
        // language the device uses.
        EventTracker.logEvent("mykit_saved_with_feature", "feature_name", getFunctionNameNoTranslate());
    }

    @Override
    public boolean routerTofunction() {
        // A null or empty route means there is nothing to open; the method then returns false
        // without calling the router.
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
