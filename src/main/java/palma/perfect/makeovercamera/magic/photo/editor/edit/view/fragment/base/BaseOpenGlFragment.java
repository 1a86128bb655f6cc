package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base;

import android.view.MotionEvent;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;

/**
 * Base of the tools that render their effect on the main view: holding the compare button shows
 * the original, the reset button resets the tool.
 */
public abstract class BaseOpenGlFragment extends PurchaseBaseEditFragment {

    @Override
    protected void initWidgets() {
        super.initWidgets();
        if (btnOri != null) {
            btnOri.setOnTouchListener((v, event) -> {
                onTouchOri(event);
                return false;
            });
        }
        if (btnReset != null) {
            btnReset.setOnClickListener(v -> reset());
        }
    }

    protected void onTouchOri(MotionEvent event) {
    }

    protected void reset() {
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        return null;
    }

    @Override
    protected PresenterContracts.UnlockPresenter getUnlockPresenterImpl() {
        return null;
    }
}
