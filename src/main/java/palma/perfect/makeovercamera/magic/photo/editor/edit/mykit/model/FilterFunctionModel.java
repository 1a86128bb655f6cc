/*
 * Represents one filter as a My Kit entry, built by FunctionModelManager from a filter bean and
 * its group. Its price state comes from purchase_status and productId, which are checked against
 * the purchase helpers, and its identity is the pair of name and id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.StringUtil;

import java.io.Serializable;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class FilterFunctionModel extends BaseFunctionModel implements Serializable {

    public String id;
    public String name;
    public String image;
    public int purchase_status;
    public String productId;

    public FilterFunctionModel(String id, String name, int purchase_status, String image,
        String productId) {
        super();
        this.id = id;
        this.name = name;
        this.purchase_status = purchase_status;
        this.image = image;
        this.productId = productId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if(this == obj){
            return true;
        }
        // Two filters match when both name and id match as text, with TextUtils.equals treating
        // two nulls as equal, and hashCode uses the same two fields.
        if (obj instanceof FilterFunctionModel) {
            FilterFunctionModel model = (FilterFunctionModel) obj;
            return TextUtils.equals(name, model.name) && TextUtils.equals(id, model.id);
        }
        return false;
    }

    @Override
    public String getFunctionName(Context context) {
        return name;
    }

    @Override
    public boolean isFreeFunction() {
        return purchase_status == 0;
    }

    @Override
    protected boolean isInAppPurchase(){
        // Status 2 with a valid product id counts as bought only once that product is unlocked,
        // and any other status never counts as bought here.
        return purchase_status == 2 && StringUtil.isValid(productId) && PurchaseFreeUtilsKt.isUnlocked(productId);
    }

    @Override
    public int getFreeCount() {
        // Free or unlocked filters report zero trials. Otherwise the count is looked up by product
        // id; for example, a locked status-2 filter reads its own product's stored free times.
        return isFreeFunction() || isUnlock() ? 0 : PurchaseFreeUtilsKt.getProductFreeTimes(productId);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public void reportSavedToMykitManage() {
        EventTracker.logEvent("mykit_saved_with_filter", "filter_id", id);
    }
}
