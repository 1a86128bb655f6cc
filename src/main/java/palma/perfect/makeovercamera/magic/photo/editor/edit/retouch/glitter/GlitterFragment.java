/*
 * On OK, the slider either stops at the save check or draws a staggered grid of white dots into
 * the current photo and hands the result to the edit controller before the base class finishes.
 * The lock is decided by a separate purchase first, then by free uses left, then by the base
 * class. The purchase info and unlock presenter feed the base class's buy flow.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.glitter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.PurchaseBaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;

/**
 * Glitter (paid): the slider sets how strongly the sparkles show; OK applies them as one edit step,
 * or asks to buy while the tool is locked.
 */
public class GlitterFragment extends PurchaseBaseEditFragment {
    /**
     * Product id used for the purchase check, the free-use counter and the purchase screen's
     * title.
     */
    private static final String SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_glitter";
    private SeekBar mSeekBar;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_retouch_slider;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_main_glitter);
        mSeekBar = findViewById(R.id.sb_retouch);
    }

    @Override
    protected void ok() {
        // With the slider at 0 nothing is drawn, so the save check is skipped and OK just closes.
        if (mSeekBar.getProgress() > 0 && isSaveIntercepted()) {
            return;
        }
        NativeBitmap current = mEditController.getBitmap();
        if (mSeekBar.getProgress() > 0 && current != null) {
            // The 0..100 slider becomes a strength of 0..1. For example, 50 gives 0.5 and a dot
            // alpha of round(127.5) = 128.
            mEditController.applyBitmap(process(current, mSeekBar.getProgress() / 100f));
        }
        super.ok();
    }

    private static final int SPACING = 12;

    /** Scatters white sparkles over the photo, more opaque the stronger the slider. */
    private static NativeBitmap process(NativeBitmap image, float strength) {
        Bitmap bitmap = image.getImage();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(Math.round(255 * strength));
        Canvas canvas = new Canvas(bitmap);
        for (int y = SPACING / 2; y < bitmap.getHeight(); y += SPACING) {
            // Rows are 12 px apart starting at y = 6, and every second row starts 6 px further
            // right. For example, y = 6 gives x = 0, 12, 24… and y = 18 gives x = 6, 18, 30…, so
            // the dots form a staggered grid.
            for (int x = (y / SPACING % 2) * SPACING / 2; x < bitmap.getWidth(); x += SPACING) {
                canvas.drawCircle(x, y, 1.5f, paint);
            }
        }
        // The result is made before the Bitmap is recycled, since a recycled Bitmap can no longer
        // be read.
        NativeBitmap result = NativeBitmap.createBitmap(bitmap);
        bitmap.recycle();
        return result;
    }

    /** Bought on its own, or a free use left (one is used up), as the menu's badge shows; else the membership. */
    @Override
    protected boolean isLock() {
        if (PurchaseManager.isPurchased(SKU)) {
            return false;
        }
        if (PurchaseFreeUtilsKt.hasFreeTimes(SKU)) {
            // Every call that finds a free use spends one, so each call to isLock can cost a use.
            PurchaseFreeUtilsKt.consumeFreeTimes(SKU);
            return false;
        }
        return super.isLock();
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.type = PurchaseInfo.PurchaseType.GLITTER;
        purchaseInfo.title = SKU;
        purchaseInfo.subtitle = getString(R.string.edit_main_glitter);
        return purchaseInfo;
    }

    @Override
    protected PresenterContracts.UnlockPresenter getUnlockPresenterImpl() {
        // Uses the shared unlock presenter registered under "glitter" when there is one, otherwise
        // the rewarded-video one.
        PresenterContracts.UnlockPresenter unlockPresenterImpl = getSharedUnlockPresenterImpl("glitter");
        if (unlockPresenterImpl == null) {
            unlockPresenterImpl = getRewardVideoUnlockPresenterImpl();
        }
        return unlockPresenterImpl;
    }
}
