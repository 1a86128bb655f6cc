/*
 * Supplies the rows of an editing-tool menu to a RecyclerView, reading bound rows from the
 * dataList held by the base adapter. createMenuItems builds one EditMenuItem per EditFunc, taking
 * its badge state from the purchase helpers and its red-dot flag from RedDotManager. On each bind,
 * onBindViewHolder resets the recycled row, then bindMenuItem fills the icon and title for the
 * row's function and passes a free-use count to updateBadge, which picks the purchase badge.
 * refreshMenuItems re-reads purchase and red-dot state into the existing items and redraws all
 * rows. A tap forwards the row's EditFunc to the registered listener.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeup.library.common.ui.BaseRecyclerAdapter;
import com.meitu.library.util.device.DimenUtils;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.Meri_Add_Wali_Class;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * Acts as the click listener for every row, so one instance handles all taps. Rows are told apart
 * by the EditMenuItem stored as each view's tag.
 */
public class EditMenuAdapter extends BaseRecyclerAdapter<EditMenuAdapter.EditMenuItem> implements View.OnClickListener {
    /**
     * Stays null until setOnItemClickListener is called, and while it is null taps are ignored
     * entirely.
     */
    private OnItemClickListener listener = null;
    private Context mContext;
    /**
     * Row width in pixels, computed once in the constructor and applied to the row layout on every
     * bind.
     */
    private int itemWidth = 0;

    /**
     * Holds the views of one row. Each is looked up once here, so binding does no view searches.
     */
    class EditMenuViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView icon;
        private TextView title;
        private ImageView leftDivider;
        private ImageView rightDivider;
        private ImageView purchaseBadge;
        private View redDot;
        private int position;

        public EditMenuViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_edit_menu_item);
            icon = itemView.findViewById(R.id.iv_edit_menu_icon);
            title = itemView.findViewById(R.id.tv_filter);
            leftDivider = itemView.findViewById(R.id.iv_head_divider_left);
            rightDivider = itemView.findViewById(R.id.iv_head_divider_right);
            purchaseBadge = itemView.findViewById(R.id.iv_purchase_identify);
            redDot = itemView.findViewById(R.id.iv_red_dot);
        }
    }

    /**
     * Created in the constructor with the adapter's context. Its counter method is called after
     * each tap that reaches the listener.
     */
    Meri_Add_Wali_Class meraAD;

    /**
     * Item width example: a 1080 px screen at density 3.0 gives (1080 - 3 * 60) / 4.5 = 200 px.
     * Density is used with its fraction, so 2.625 gives a margin of 157.5 px.
     */
    public EditMenuAdapter(Context context) {
        super(context);
        mContext = context;
        // fit 4.5 items into the screen width minus the margins
        this.itemWidth = (int) ((DimenUtils.getScreenWidth(context) - DimenUtils.getDensity(context) * 60) / 4.5f);
        meraAD = new Meri_Add_Wali_Class(mContext);
    }

    /**
     * Sets the red dot, the tag and the click listener, then the icon, title and divider for the
     * item's function. The local badgeState is a free-use count rather than a badge state. It is
     * fetched only for BEAUTY_MAGIC, GLITTER, HIGHLIGHTER, MATTE and SCULPT, stays 0 for the rest,
     * and is handed to updateBadge as times.
     */
    private void bindMenuItem(EditMenuViewHolder holder, int position) {
        EditMenuItem item = dataList.get(position);
        int badgeState = 0;

        if (item.hasRedDot) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        // onClick reads this tag back, so it must be set on every bind or a recycled row would
        // report the item it showed before.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);

        // Only SMOOTH shows the left divider and only BEAUTY_MAGIC the right one. onBindViewHolder
        // hides both first, which keeps them off on other recycled rows.
        switch (item.func) {
            case SMOOTH: {
                holder.icon.setImageResource(R.drawable.ic_smooth_close);
                holder.title.setText(R.string.edit_main_smooth);
                holder.leftDivider.setVisibility(View.VISIBLE);
                break;
            }
            case BEAUTY_MAGIC: {
                holder.icon.setImageResource(R.drawable.ic_main_beauty_magic_normal);
                holder.title.setText(R.string.edit_main_beauty_magic);
                holder.rightDivider.setVisibility(View.VISIBLE);
                badgeState = PurchaseFreeUtilsKt.getProductFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_beautymagic");
                break;
            }
            case HAIR_DYE: {
                holder.icon.setImageResource(R.drawable.ic_main_hair_dye_normal);
                holder.title.setText(R.string.edit_main_hair_dye);
                break;
            }
            case GLITTER: {
                holder.icon.setImageResource(R.drawable.ic_glitters_default);
                holder.title.setText(R.string.edit_main_glitter);
                badgeState = PurchaseFreeUtilsKt.getProductFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_glitter");
                break;
            }
            case HIGHLIGHTER: {
                holder.icon.setImageResource(R.drawable.ic_highlighter_default);
                holder.title.setText(R.string.edit_beauty_glow);
                badgeState = PurchaseFreeUtilsKt.getProductFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_highlight");
                break;
            }
            case SKIN: {
                holder.icon.setImageResource(R.drawable.ic_main_skin_normal);
                holder.title.setText(R.string.edit_main_skin);
                break;
            }
            case MATTE: {
                holder.icon.setImageResource(R.drawable.ic_main_matte_normal);
                holder.title.setText(R.string.edit_beauty_matte);
                badgeState = PurchaseFreeUtilsKt.getProductFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_matter");
                break;
            }
            case HEIGHTEN: {
                holder.icon.setImageResource(R.drawable.ic_main_heighten_normal);
                holder.title.setText(R.string.edit_main_heighten);
                break;
            }
            case SCALE: {
                holder.icon.setImageResource(R.drawable.ic_main_scale_normal);
                holder.title.setText(R.string.edit_main_resize);
                break;
            }
            case SCULPT: {
                holder.icon.setImageResource(R.drawable.ic_main_sculpt_normal);
                holder.title.setText(R.string.edit_main_sculpt);
                // Unlike the other paid tools, SCULPT's free-use key is the constant name of its
                // purchase type rather than a product id string.
                badgeState = PurchaseFreeUtilsKt.getProductFreeTimes(PurchaseInfo.PurchaseType.SCULPT.name());
                break;
            }
            case RESHAPE: {
                holder.icon.setImageResource(R.drawable.ic_main_reshape_normal);
                holder.title.setText(R.string.edit_main_reshape);
                break;
            }
            case BLACK_EYE: {
                holder.icon.setImageResource(R.drawable.ic_main_black_eye_normal);
                holder.title.setText(R.string.edit_main_black_eye);
                break;
            }
            // Each of the twelve EditFunc values has a case, so default is reached only by a
            // constant added later. Such a row would keep the icon and title of whatever item the
            // recycled view last showed.
            default:
                break;
        }
        updateBadge(holder.purchaseBadge, item, badgeState);
    }

    /**
     * Walks EditFunc.values(), so the menu order is the enum declaration order. SCULPT, GLITTER,
     * HIGHLIGHTER and MATTE are locked or unlocked according to the purchase helpers, and
     * BEAUTY_MAGIC always starts locked. Only BEAUTY_MAGIC and SCULPT read their red dot here.
     */
    public static ArrayList<EditMenuItem> createMenuItems() {
        ArrayList<EditMenuItem> items = new ArrayList<>();
        for (EditFunc func : EditFunc.values()) {
            if (func.equals(EditFunc.BEAUTY_MAGIC)) {
                // Set to locked regardless of purchases. updateBadge then decides whether the
                // badge shows from the free-use count.
                int badgeState = EditMenuItem.STATE_LOCKED;
                items.add(new EditMenuItem(func, RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.BeautyMagic.class), badgeState));

                continue;
            }
            if (func.equals(EditFunc.SCULPT)) {
                boolean isUnlocked = PurchaseFreeUtilsKt.isTypeUnlocked(PurchaseInfo.PurchaseType.SCULPT);
                int badgeState = isUnlocked ? EditMenuItem.STATE_UNLOCKED : EditMenuItem.STATE_LOCKED;
                items.add(new EditMenuItem(func, RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.Sculpt.class), badgeState));

                continue;
            }
            if (0 != 0) {
                if (PurchaseFreeUtilsKt.isUnlocked("firm")) {
                    items.add(new EditMenuItem(func, false, EditMenuItem.STATE_UNLOCKED));
                } else {
                    items.add(new EditMenuItem(func, false, EditMenuItem.STATE_LOCKED));
                }
                continue;
            }

            // When AppUtils.isFeatureSupported() is false, HIGHLIGHTER is skipped without adding
            // an item. MATTE below is skipped in the same case, so the list holds 10 items instead
            // of 12.
            if (func.equals(EditFunc.HIGHLIGHTER)) {
                if (AppUtils.isFeatureSupported()) {
                    if (PurchaseFreeUtilsKt.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_highlight")) {
                        items.add(new EditMenuItem(EditFunc.HIGHLIGHTER, false, EditMenuItem.STATE_UNLOCKED));
                    } else {
                        items.add(new EditMenuItem(EditFunc.HIGHLIGHTER, false, EditMenuItem.STATE_LOCKED));
                    }
                }
                continue;
            }

            if (func.equals(EditFunc.MATTE)) {
                if (AppUtils.isFeatureSupported()) {
                    if (PurchaseFreeUtilsKt.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_matter")) {
                        items.add(new EditMenuItem(EditFunc.MATTE, false, EditMenuItem.STATE_UNLOCKED));
                    } else {
                        items.add(new EditMenuItem(EditFunc.MATTE, false, EditMenuItem.STATE_LOCKED));
                    }
                }

                continue;
            }
            if (func.equals(EditFunc.GLITTER)) {
                if (PurchaseFreeUtilsKt.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_glitter")) {
                    items.add(new EditMenuItem(EditFunc.GLITTER, false, EditMenuItem.STATE_UNLOCKED));
                } else {
                    items.add(new EditMenuItem(EditFunc.GLITTER, false, EditMenuItem.STATE_LOCKED));
                }
                continue;
            }

            // Reached by SMOOTH, BLACK_EYE, SCALE, HAIR_DYE, RESHAPE, HEIGHTEN and SKIN, each with
            // no red dot. Hidden makes updateBadge hide the purchase badge.
            items.add(new EditMenuItem(func, false, EditMenuItem.STATE_HIDDEN));
        }
        return items;
    }

    /**
     * Updates the existing items in place rather than rebuilding them, so the order is unchanged
     * and any item left out by createMenuItems stays absent. BEAUTY_MAGIC only has its red dot
     * refreshed and keeps its badge state. HAIR_DYE gets a red-dot check here that createMenuItems
     * does not make.
     */
    public void refreshMenuItems() {
        for (EditMenuItem item : dataList)  {
            if (item.func.equals(EditFunc.BEAUTY_MAGIC)) {
                item.hasRedDot = RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.BeautyMagic.class);
            } else if (item.func.equals(EditFunc.SCULPT)) {
                boolean isUnlocked = PurchaseFreeUtilsKt.isTypeUnlocked(PurchaseInfo.PurchaseType.SCULPT);
                item.hasRedDot = RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.Sculpt.class);
                item.badgeState = isUnlocked ? EditMenuItem.STATE_UNLOCKED : EditMenuItem.STATE_LOCKED;
            } else if (0 != 0) {
                if (PurchaseFreeUtilsKt.isUnlocked("firm")) {
                    item.badgeState = EditMenuItem.STATE_UNLOCKED;
                } else {
                    item.badgeState = EditMenuItem.STATE_LOCKED;
                }
            } else if (item.func.equals(EditFunc.GLITTER)) {
                if (PurchaseFreeUtilsKt.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_glitter")) {
                    item.badgeState = EditMenuItem.STATE_UNLOCKED;
                } else {
                    item.badgeState = EditMenuItem.STATE_LOCKED;
                }
            } else if (item.func.equals(EditFunc.HIGHLIGHTER)) {
                if (PurchaseFreeUtilsKt.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_highlight")) {
                    item.badgeState = EditMenuItem.STATE_UNLOCKED;
                } else {
                    item.badgeState = EditMenuItem.STATE_LOCKED;
                }
            } else if (item.func.equals(EditFunc.MATTE)) {
                if (PurchaseFreeUtilsKt.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_matter")) {
                    item.badgeState = EditMenuItem.STATE_UNLOCKED;
                } else {
                    item.badgeState = EditMenuItem.STATE_LOCKED;
                }
            } else if (item.func.equals(EditFunc.HAIR_DYE)) {
                item.hasRedDot = RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.HairDye.class);
            }
        }
        // Rebinds every row, since any item may have changed and no positions are tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditMenuViewHolder h = (EditMenuViewHolder) holder;
        // This cast requires rl_edit_menu_item to sit inside a RelativeLayout in item_edit_menu.
        // Any other parent layout throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.itemLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        h.position = position;
        // Rows are recycled, so the red dot and both dividers are reset here first. bindMenuItem
        // turns the dividers on but never off, so without this reset a divider from a SMOOTH or
        // BEAUTY_MAGIC row would linger on another item.
        h.redDot.setVisibility(View.GONE);
        h.leftDivider.setVisibility(View.GONE);
        h.rightDivider.setVisibility(View.GONE);
        bindMenuItem(h, position);
    }

    @Override
    public void onClick(View v) {
        // The tag is the EditMenuItem set in bindMenuItem. A view without a tag yields null and
        // the tap is ignored.
        EditMenuItem item = (EditMenuItem) v.getTag();
        if (item != null && listener != null) {
            listener.onItemClick(item.func);
            // Runs after the listener returns, and only when a listener is set.
            meraAD.ADD_Chalao_Counter3();

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_edit_menu, null);
        return new EditMenuViewHolder(v);
    }

    /**
     * Picks the purchase badge from the item's state and the free-use count. A locked item gets a
     * numbered badge for 1 to 7 remaining uses and the plain purchase badge for any other count.
     * For example, a locked GLITTER with 3 uses gets badge_iap_3_x_uses_large, while 0 or 8 uses
     * give the plain badge. An unlocked item gets the unlocked badge, and a hidden or unknown
     * state hides it.
     */
    private void updateBadge(ImageView purchaseBadge, EditMenuItem item, int times) {
        if (item.badgeState == EditMenuItem.STATE_LOCKED) {
            // A locked BEAUTY_MAGIC with no free uses left hides its badge, though the image is
            // still set below. Every other locked item keeps its badge visible.
            if (item.func == EditFunc.BEAUTY_MAGIC && times <= 0) {
                purchaseBadge.setVisibility(View.GONE);
            } else {
                purchaseBadge.setVisibility(View.VISIBLE);
            }
            switch (times) {
                case 1:
                    purchaseBadge.setImageResource(R.drawable.badge_iap_1_x_use_large);
                    break;
                case 2:
                    purchaseBadge.setImageResource(R.drawable.badge_iap_2_x_uses_large);
                    break;
                case 3:
                    purchaseBadge.setImageResource(R.drawable.badge_iap_3_x_uses_large);
                    break;
                case 4:
                    purchaseBadge.setImageResource(R.drawable.badge_iap_4_x_uses_large);
                    break;
                case 5:
                    purchaseBadge.setImageResource(R.drawable.badge_iap_5_x_uses_large);
                    break;
                case 6:
                    purchaseBadge.setImageResource(R.drawable.badge_iap_6_x_uses_large);
                    break;
                case 7:
                    purchaseBadge.setImageResource(R.drawable.badge_iap_7_x_uses_large);
                    break;
                default:
                    purchaseBadge.setImageResource(R.drawable.badge_iap_large);
                    break;
            }
        } else if (item.badgeState == EditMenuItem.STATE_UNLOCKED) {
            purchaseBadge.setVisibility(View.VISIBLE);
            purchaseBadge.setImageResource(R.drawable.badge_iap_unlocked_large);
        } else {
            purchaseBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The declaration order is the menu order, because createMenuItems iterates values().
     */
    public enum EditFunc {
        BEAUTY_MAGIC,
        SMOOTH,
        SCULPT,
        BLACK_EYE,
        SCALE,
        HIGHLIGHTER,
        HAIR_DYE,
        RESHAPE,
        MATTE,
        GLITTER,
        HEIGHTEN,
        SKIN
    }

    /**
     * Mutable row model. refreshMenuItems rewrites hasRedDot and badgeState in place before
     * rebinding.
     */
    public static class EditMenuItem {
        /**
         * The states are 0, 1 and 2. updateBadge treats any value other than locked or unlocked
         * like hidden.
         */
        public static int STATE_HIDDEN = 0;

        public static int STATE_LOCKED = 1;

        public static int STATE_UNLOCKED = 2;
        /**
         * This initializer is overwritten by the constructor, which always sets the state.
         */
        public int badgeState = STATE_HIDDEN;
        EditFunc func;
        public boolean hasRedDot;

        public EditMenuItem(EditFunc func, boolean hasRedDot, int badgeState) {
            this.func = func;
            this.hasRedDot = hasRedDot;
            this.badgeState = badgeState;
        }
    }

    /**
     * Receives only the tapped function, not its position or item.
     */
    public interface OnItemClickListener {
        void onItemClick(EditFunc func);
    }
}
