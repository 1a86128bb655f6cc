/*
 * Describes Sculpt, the one retouch model shown that reports itself as not free. It asks the
 * purchase helpers for its free-use count and its trial state, and it opens through the inherited
 * router call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class SculptFunctionModel extends RetouchFunctionModel {
    @Override
    public int getImageRes() {
        return R.drawable.ic_main_sculpt_normal;
    }

    @Override
    public int getFreeCount() {
        // Free uses are looked up by the enum constant's name, while the trial check below uses
        // the lowercase key "sculpt", so the two lookups use different strings.
        return PurchaseFreeUtilsKt.getProductFreeTimes(PurchaseInfo.PurchaseType.SCULPT.name());
    }

    @Override
    protected boolean isInAppPurchase() {
        return PurchaseFreeUtilsKt.isTrialProduct("sculpt");
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_sculpt);
    }

    @Override
    public String getLink() {
        return "/SculptFragment";
    }

    @Override
    public boolean isFreeFunction() {
        return false;
    }

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Sculpt";
    }
}
