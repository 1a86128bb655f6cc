// Stand-in for the billing library's purchase callback: success, failure code, or result code with the purchases.
package billing.core.api.purchase.listener;

import java.util.List;

public interface PurchaseCallback {
    void onSuccess();

    void onFailure(int errorCode);

    void onResult(int errorCode, List purchases);
}
