/*
 * Fills each item view for a set of beauty tools. The item's visibility code picks the tool's icon
 * and title, and its animated flag picks between the open icon with accent text and the normal
 * icon and text. Six of the tools also show a red dot while RedDotManager reports one. A purchase
 * badge, locked or unlocked depending on the remaining free uses, appears when the item asks for
 * it, and a highlighted item gets an overlay background.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.makeup.library.common.util.ViewAnimUtils;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MagicFragment;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class BeautyMagicAdapter extends MagicAdapter<BeautyMagicAdapter.BeautyMagicItem> {

    public BeautyMagicAdapter(@Nullable List<BeautyMagicItem> data) {

        super(R.layout.beauty_magic_item, data);
    }

    /**
     * Called each time a holder is bound or rebound. Each view state set here is set on every
     * path, because holders are reused between items.
     */
    @Override
    protected void convert(BaseViewHolder helper, BeautyMagicItem item) {
        // super.convert runs before the null check, so it receives null items too.
        super.convert(helper, item);
        if (item == null) {
            return;
        }
        // The red dot is hidden first; only the contouring, red eye, nose size, lip size, face
        // width and chin cases may turn it back on.
        ViewAnimUtils.setVisible(false, helper.getView(R.id.beauty_magic_red_iv));
        // visibility and animated come from MagicFragment.ButtonState. An unlisted visibility code
        // sets no icon or title, so a reused holder keeps what it showed before.
        switch (item.visibility) {
            case 1:
                setIcon(helper, item.animated, R.drawable.ic_smooth_close, R.drawable.ic_smooth_open);
                setTitle(helper, item.animated, R.string.beauty_magic_smooth);
                break;
            case 11:
                setIcon(helper, item.animated, R.drawable.ic_main_brighten_normal, R.drawable.ic_brighten_open);
                setTitle(helper, item.animated, R.string.beauty_magic_brighten);
                break;
            case 10:
                setIcon(helper, item.animated, R.drawable.ic_whiten, R.drawable.ic_whiten_open);
                setTitle(helper, item.animated, R.string.edit_main_whiten);
                break;
            case 6:
                setIcon(helper, item.animated, R.drawable.ic_acne, R.drawable.ic_acne_open);
                setTitle(helper, item.animated, R.string.edit_main_acne);
                break;

            case 14:
                setIcon(helper, item.animated, R.drawable.ic_enlarge_eyes_close, R.drawable.ic_enlarge_eyes_open);
                setTitle(helper, item.animated, R.string.beauty_magic_enlarge_eyes);
                break;
            case 15:
                setIcon(helper, item.animated, R.drawable.ic_slim_face_close, R.drawable.ic_slim_face_open);
                setTitle(helper, item.animated, R.string.beauty_magic_slim_face);
                break;
            case 12:
                setIcon(helper, item.animated, R.drawable.ic_moist_lip_close, R.drawable.ic_moist_lip_open);
                setTitle(helper, item.animated, R.string.bm_2_optioin_tint);
                break;
            case 7:
                setIcon(helper, item.animated, R.drawable.ic_darkcircle, R.drawable.ic_darkcircle_open);
                setTitle(helper, item.animated, R.string.bm_2_option_dark_circles);
                break;
            case 13:
                setIcon(helper, item.animated, R.drawable.ic_skintone, R.drawable.ic_skintone_open);
                setTitle(helper, item.animated, R.string.bm_2_optioin_skin_tone);
                break;
            case 8:
                setIcon(helper, item.animated, R.drawable.ic_contouring, R.drawable.ic_contouring_open);
                setTitle(helper, item.animated, R.string.bm_2_option_contouring);
                // Shown only while RedDotManager still holds a red dot for this feature's RedDot
                // class.
                ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.BeautyMagic.Contouring.class), helper.getView(R.id.beauty_magic_red_iv));
                break;
            case 9:
                setIcon(helper, item.animated, R.drawable.ic_red_eye_fix, R.drawable.ic_red_eye_fix_open);
                setTitle(helper, item.animated, R.string.bm_2_optioin_red_eye_fix);
                ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.BeautyMagic.RedEyeFix.class), helper.getView(R.id.beauty_magic_red_iv));
                break;
            case 4:
                setIcon(helper, item.animated, R.drawable.ic_sculpt_nose_size, R.drawable.ic_sculpt_nose_size_open);
                setTitle(helper, item.animated, R.string.bm_2_option_nose_size);
                ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.BeautyMagic.NoiseSize.class), helper.getView(R.id.beauty_magic_red_iv));
                break;
            case 5:
                setIcon(helper, item.animated, R.drawable.ic_sculpt_lip_size, R.drawable.ic_sculpt_lip_size_open);
                setTitle(helper, item.animated, R.string.bm_2_option_lip_size);
                ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.BeautyMagic.LipSize.class), helper.getView(R.id.beauty_magic_red_iv));
                break;
            case 2:
                setIcon(helper, item.animated, R.drawable.ic_face_width, R.drawable.ic_face_width_open);
                setTitle(helper, item.animated, R.string.sculpt_face_width);
                ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.BeautyMagic.FaceWidth.class), helper.getView(R.id.beauty_magic_red_iv));
                break;
            case 3:
                setIcon(helper, item.animated, R.drawable.ic_chin, R.drawable.ic_chin_open);
                setTitle(helper, item.animated, R.string.sculpt_face_chin);
                ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.BeautyMagic.Chin.class), helper.getView(R.id.beauty_magic_red_iv));
                break;
            default:
                break;
        }

        // Both branches set visibility explicitly so a reused holder never keeps the badge of a
        // previous item.
        ImageView ivPurchase = helper.getView(R.id.beauty_magic_purchase_iv);
        if (item.showPurchaseBadge) {
            ivPurchase.setVisibility(View.VISIBLE);
            updatePurchaseBadge(ivPurchase);
        } else {
            ivPurchase.setVisibility(View.GONE);
        }

        // The background is cleared when the item is not highlighted, for the same reuse reason.
        if (item.highlighted) {
            helper.getView(R.id.beauty_magic_rl).setBackgroundResource(R.drawable.beauty_magic_overlay);
        } else {
            helper.getView(R.id.beauty_magic_rl).setBackground(null);
        }
    }

    /**
     * Callers pass item.animated as selected, which picks the open icon.
     */
    private void setIcon(BaseViewHolder helper, boolean selected, int normalIcon, int selectedIcon) {
        helper.setImageResource(R.id.beauty_magic_iv, selected ? selectedIcon : normalIcon);
    }

    private void setTitle(BaseViewHolder helper, boolean selected, int title) {
        // Selected titles use the accent color and others the common text color; mContext is the
        // base adapter's context.
        helper.setTextColor(R.id.beauty_magic_des_tv, selected ? mContext.getResources().getColor(R.color.color_ff813c) : mContext.getResources().getColor(R.color.color_common_text));
        helper.setText(R.id.beauty_magic_des_tv, mContext.getString(title));
    }

    private void updatePurchaseBadge(ImageView ivPurchaseBadge) {
        // Remaining free uses of the beauty-magic feature for this product id.
        int times = PurchaseFreeUtilsKt.getFreeTimes(PurchaseInfo.PurchaseType.BEAUTY_MAGIC, "palma.perfect.makeovercamera.magic.photo.editor.unlock_beautymagic");
        // Counts 1 to 7 and 100 show the unlocked badge, and anything else, such as 0, 8 or 50,
        // shows the locked one. Example: times 3 hits case 3 and shows unlocked, while times 0
        // falls to default.
        switch (times) {
            case 100:
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
            case 2:
            case 1:
                ivPurchaseBadge.setImageResource(R.drawable.badge_iap_unlocked_large);
                break;
            default:

                ivPurchaseBadge.setImageResource(R.drawable.badge_iap_large);
        }

    }

    /**
     * Adds adapter-specific flags to the shared button state; convert reads showPurchaseBadge and
     * highlighted but not ratio.
     */
    public static class BeautyMagicItem extends MagicFragment.ButtonState {
        public float ratio;
        public boolean showPurchaseBadge;
        public boolean highlighted;
    }

}
