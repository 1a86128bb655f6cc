/*
 * Base of the brush tools, built on a GL brush tool of type T that subclasses create and then pass
 * through initGLTool. Brush events from the GL config are forwarded to the main thread, where they
 * refresh the compare, undo and redo buttons. The compare button and held mode buttons switch the
 * GL tool's show mode. Pen size maps a 0..100 slider onto a range derived from the default size.
 * OK reads the result bitmap off the main thread, applies it to the EditController, then runs the
 * parent's ok.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ClickGuard;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.tune.BaseTuneGroup;
import com.meitu.library.opengl.widget.UpShowView;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.PenSizeAdjustController;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;

/**
 * Base of the brush tools: the user paints where the processed image shows. It owns the brush GL
 * tool, the compare, undo and redo buttons, the brush modes and the pen size.
 */
public abstract class BaseScrawlFragment<T extends c_2> extends PurchaseBaseEditFragment
        implements View.OnTouchListener {

    /**
     * The brush modes; mCurrentMode is null while the pen-size slider is open.
     */
    public enum Mode {
        SCRAWL_SEVERE, SCRAWL_MILD, ERASER, BLURRY
    }

    protected T mScrawlGLTool;
    protected UpShowView mUpShowView;
    /**
     * Carries the brush listener set in initMembers.
     */
    protected a_2 mGLConfig;
    protected float mDefaultPenSize;
    protected Mode mCurrentMode = Mode.SCRAWL_SEVERE;
    /**
     * The mode to return to when the pen-size slider closes.
     */
    protected Mode mLastMode;

    private float mMinPenSize;
    private float mMaxPenSize;
    /**
     * True while the pen-size slider is shown.
     */
    private boolean mPenSizeMode;

    @Override
    protected void initMembers() {
        super.initMembers();
        mGLConfig = new a_2();
        mGLConfig.setScrawlListener(new a_2.ScrawlListener() {
            @Override
            public void onScrawlStart() {
                // Called directly, on whichever thread the config reports from, unlike the two
                // callbacks below.
                BaseScrawlFragment.this.onScrawlStart();
            }

            @Override
            public void onScrawlUp() {
                // Posted to the main handler because the buttons and tips it updates are views.
                mHandler.post(() -> {
                    updateButtonStatus();
                    BaseScrawlFragment.this.onScrawlUp();
                });
            }

            @Override
            public void onBitmapDataLoss() {
                mHandler.post(BaseScrawlFragment.this::bitmapDataLoss);
            }
        });
        // A 1080-pixel-wide screen gives 72, and setDefaultPenSize then sets the range
        // 43.2..187.2.
        setDefaultPenSize(DimenUtils.getScreenWidth() / 15f);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mUpShowView = new UpShowView(mActivity);
        // Index 0 puts the view behind the tool's other children, filling the root.
        if (mRootView instanceof ViewGroup) {
            ((ViewGroup) mRootView).addView(mUpShowView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (btnOri != null) {
            btnOri.setOnTouchListener(this);
        }
        if (btnUndo != null) {
            // Routed to this class's onClick, which handles undo and redo itself.
            btnUndo.setOnClickListener(this);
        }
        if (btnRedo != null) {
            btnRedo.setOnClickListener(this);
        }
    }

    /** Called by subclasses once mScrawlGLTool exists. */
    protected void initGLTool() {
        // mScrawlGLTool must already be assigned; this method does not check for null.
        mScrawlGLTool.i();
        mScrawlGLTool.b(mDefaultPenSize);
        updateButtonStatus();
    }

    protected void setDefaultPenSize(float penSize) {
        mDefaultPenSize = penSize;
        // The range is 0.6 to 2.6 times the default, so a later setDefaultPenSize replaces any
        // range set earlier with setDefaultPenRange.
        setDefaultPenRange(penSize * 0.6f, penSize * 2.6f);
    }

    protected void setDefaultPenRange(float min, float max) {
        mMinPenSize = min;
        mMaxPenSize = max;
    }

    /** Adds the pen-size button and slider to the tool; the slider sets the brush size. */
    protected void addPenSizeAdjustFunction(View rootView, TextView textView) {
        PenSizeAdjustController controller = new PenSizeAdjustController(mActivity, rootView, textView);
        // Starts the slider at the default size: (72 - 43.2) * 100 / 144 = 20.
        controller.setProgress(Math.round((mDefaultPenSize - mMinPenSize) * 100 / (mMaxPenSize - mMinPenSize)));
        controller.setPenSizeAdjustListener(new PenSizeAdjustController.PenSizeAdjustListener() {
            @Override
            public void onPenSizeButtonClick() {
                mPenSizeMode = !mPenSizeMode;
                if (mPenSizeMode) {
                    // The active mode is saved and cleared, so no brush mode is selected while the
                    // slider shows.
                    mLastMode = mCurrentMode;
                    clearIconStatus();
                    mCurrentMode = null;
                    controller.show();
                } else {
                    controller.hide();
                    selectLastMode();
                }
            }

            @Override
            public void onPenSizeChanged(int progress, boolean isFromUser) {
                setPenSize(progress);
            }
        });
    }

    /** Sets the brush size from a 0..100 progress over the pen range. */
    protected void setPenSize(int progress) {
        if (mScrawlGLTool != null) {
            // Linear over the range: progress 20 gives 43.2 + 144 * 0.2 = 72, and progress 100
            // gives 187.2.
            mScrawlGLTool.b(mMinPenSize + (mMaxPenSize - mMinPenSize) * progress / 100f);
        }
    }

    /** Resets the look of the mode buttons; subclasses reset the button of mCurrentMode. */
    protected void clearIconStatus() {
    }

    /** Selects mLastMode again after the pen size was set. */
    protected void selectLastMode() {
        // The base only clears the flag, so the next pen-size tap opens the slider again.
        mPenSizeMode = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Ignored until the GL tool exists.
        if (v.getId() == R.id.btn_ori && mScrawlGLTool != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing hides the compare tip and shows the original; release or cancel
                    // returns to the redrawn result.
                    dismissCompareTipPopupWindow();
                    mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_ORI);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_REDRAW);
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the touch to the view's own handling.
        return false;
    }

    /** While a mode button is held, the painted area shows. */
    protected boolean onTouchShowScrawlAreaAnim(MotionEvent event) {
        if (mScrawlGLTool != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_SCRAWL);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_REDRAW);
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_undo || id == R.id.btn_redo) {
            if (mScrawlGLTool == null || ClickGuard.isFastClick()) {
                return;
            }
            // Button states refresh only when the undo or redo call reports success.
            if (id == R.id.btn_undo ? mScrawlGLTool.undo() : mScrawlGLTool.redo()) {
                updateButtonStatus();
            }
            return;
        }
        // Any other view goes to the parent's click handling.
        super.onClick(v);
    }

    /** Compare shows once something was painted; undo and redo follow the stroke history. */
    protected void updateButtonStatus() {
        if (mScrawlGLTool == null) {
            return;
        }
        if (btnOri != null) {
            btnOri.setVisibility(mScrawlGLTool.isProcessed() ? View.VISIBLE : View.GONE);
        }
        // Both buttons show once any history exists, but each is enabled by direction: after one
        // stroke, undo is enabled and redo shows disabled.
        boolean hasHistory = mScrawlGLTool.canUndo() || mScrawlGLTool.canRedo();
        // Skipped unless the layout has both buttons.
        if (btnUndo != null && btnRedo != null) {
            btnUndo.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
            btnRedo.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
            btnUndo.setEnabled(mScrawlGLTool.canUndo());
            btnRedo.setEnabled(mScrawlGLTool.canRedo());
        }
        showOrDismissCompareTip();
    }

    protected void showOrDismissCompareTip() {
        // Reached only after updateButtonStatus has checked that mScrawlGLTool is not null.
        if (mScrawlGLTool.isProcessed()) {
            showCompareTipPopupWindow(btnOri);
        } else {
            dismissCompareTipPopupWindow();
        }
    }

    protected void onScrawlStart() {
    }

    protected void onScrawlUp() {
    }

    /** The GL tool lost its image: the tool closes without applying. */
    protected void bitmapDataLoss() {
        // cancel reports onCancel, so the host keeps the image it had.
        cancel();
    }

    @Override
    protected void ok() {
        // Nothing painted: OK leaves like cancel.
        if (mScrawlGLTool == null || !mScrawlGLTool.isProcessed()) {
            cancel();
            return;
        }
        // Paid brush tools (bokeh, matte) check their lock in their own ok().
        if (isSaveing) {
            return;
        }
        statisticsProcessed();
        saveOperate();
    }

    /** Applies the painted result to the edit model off the main thread, then leaves. */
    protected void saveOperate() {
        // Raised before the task starts, so a second OK returns early in ok.
        isSaveing = true;
        AppExecutors.execute(() -> {
            // The read and applyBitmap run on a worker thread; only the parent's ok is posted back
            // to the main thread, after the controller holds the result.
            NativeBitmap result = mScrawlGLTool.getResultBitmap();
            mEditController.applyBitmap(result);
            mHandler.post(() -> BaseScrawlFragment.super.ok());
        });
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
