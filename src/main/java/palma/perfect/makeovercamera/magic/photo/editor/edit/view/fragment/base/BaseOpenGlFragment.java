package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base;

import android.view.MotionEvent;
import android.view.View;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;

/**
 * Base of the tools that render their effect on the main view: holding the compare button shows
 * the original, the reset button resets the tool.
 */
public abstract class BaseOpenGlFragment extends PurchaseBaseEditFragment implements View.OnTouchListener {

    @Override
    protected void initWidgets() {
        super.initWidgets();
        if (btnOri != null) {
            btnOri.setOnTouchListener(this);
        }
        if (btnReset != null) {
            btnReset.setOnClickListener(v -> reset());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == btnOri) {
            onTouchOri(event);
        }
        return false;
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
