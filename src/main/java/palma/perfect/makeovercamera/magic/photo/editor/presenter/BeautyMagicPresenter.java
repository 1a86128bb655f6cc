/*
 * Presenter for a horizontal list of beauty-magic items. It fills the inherited items list by type
 * number, keeps one selected item with its position, and marks that item highlighted. On each
 * selection it redraws the affected rows through the adapter and reports the choice to the MVP
 * view. Choosing some item types also removes their red-dot badge.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.beautymagic.BeautyMagicTools;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.MagicBeautyView;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.SpaceItemDecoration;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.BaseMagicPresenter;
import com.meitu.library.util.device.DimenUtils;

public class BeautyMagicPresenter extends BaseMagicPresenter<MagicBeautyView, BeautyMagicAdapter.BeautyMagicItem, BeautyMagicAdapter> {
    /**
     * Always replaced together with selectedIndex in onItemSelected; null until the first
     * selection.
     */
    protected BeautyMagicAdapter.BeautyMagicItem selectedItem;
    /**
     * -1 means nothing has been selected yet; reapplySelected relies on that value to skip
     * scrolling.
     */
    protected int selectedIndex = -1;
    /**
     * Empty, so when the preset preference is on, loadItems leaves the list empty.
     */
    private static final int[] presetIds = new int[]{};

    /**
     * Maps an item type to its red-dot key and removes that dot. Only types 2, 3, 4, 5, 8 and 9
     * have a dot; for example type 4 clears FaceWidth, and any other type does nothing.
     */
    private void markRedDot(int type) {
        switch (type) {
            case 2:
                RedDotManager.INSTANCE.removeDot(RedDot.DotBeauty.BeautyMagic.NoiseSize.class.getName());
                return;
            case 3:
                RedDotManager.INSTANCE.removeDot(RedDot.DotBeauty.BeautyMagic.LipSize.class.getName());
                return;
            case 4:
                RedDotManager.INSTANCE.removeDot(RedDot.DotBeauty.BeautyMagic.FaceWidth.class.getName());
                return;
            case 5:
                RedDotManager.INSTANCE.removeDot(RedDot.DotBeauty.BeautyMagic.RedEyeFix.class.getName());
                return;
            case 8:
                RedDotManager.INSTANCE.removeDot(RedDot.DotBeauty.BeautyMagic.Chin.class.getName());
                return;
            case 9:
                RedDotManager.INSTANCE.removeDot(RedDot.DotBeauty.BeautyMagic.Contouring.class.getName());
                return;
            default:
        }
    }

    /**
     * Scans in list order, matching on the item's visibility field. The index is incremented
     * before the comparison, so a match on the first item returns 0. The matched item is synced
     * from its defaults before returning, so this lookup also changes state. Null, empty or no
     * match all give -1.
     */
    int findItemIndex(int type) {
        int index = -1;
        if (items != null && !items.isEmpty()) {
            Iterator<BeautyMagicAdapter.BeautyMagicItem> iterator = items.iterator();

            while (iterator.hasNext()) {
                BeautyMagicAdapter.BeautyMagicItem item = iterator.next();
                ++index;
                if (item.visibility == type) {
                    BeautyMagicTools.syncItemFromDefault(item);
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Out-of-range indexes and null entries are ignored. Otherwise it goes through the same
     * selection path as a tap, then redraws the row.
     */
    public void updateItem(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            BeautyMagicAdapter.BeautyMagicItem item = items.get(index);
            if (item != null) {
                onItemSelected(item, index);
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Does nothing until a layout manager exists; the smooth scroll passes a null
     * RecyclerView.State.
     */
    public void scrollTo(int index) {
        if (layoutManager != null) {
            layoutManager.smoothScrollToPosition(recyclerView, null, index);
        }
    }

    MakeupBean getCurrentMakeup() {
        return BeautyMagicTools.getMakeupBean();
    }

    public BeautyMagicAdapter.BeautyMagicItem getSelectedItem() {
        return selectedItem;
    }

    public boolean hasValidItems() {
        return BeautyMagicTools.hasChanges(items);
    }

    /**
     * Clearing first keeps repeated calls from piling up duplicates. Without presets it adds types
     * 1 through 15, which is 15 items.
     */
    public void loadItems() {
        items.clear();
        if (PreferenceHelper.usePresetTools(context)) {
            for (int type : presetIds) {
                items.add(BeautyMagicTools.getItem(type));
            }
        } else {
            for (int type = 1; type < 16; type++) {
                items.add(BeautyMagicTools.getItem(type));
            }
        }
    }

    /**
     * True as soon as any item has its animated flag set; a null or empty list gives false.
     */
    public boolean hasSelectedItem() {
        if (items == null || items.isEmpty()) {
            return false;
        }

        for (BeautyMagicAdapter.BeautyMagicItem item : items) {
            if (item.animated) {
                return true;
            }
        }

        return false;
    }

    void persistItems() {
        BeautyMagicTools.applyItems(items);
    }

    /**
     * Only scrolls back to the stored position; it does not select the item again or notify the
     * view.
     */
    public void reapplySelected() {
        if (selectedIndex != -1) {
            scrollTo(selectedIndex);
        }

    }

    @Override
    public void setupRecyclerView(RecyclerView container) {
        super.setupRecyclerView(container);

        // Spread the items evenly when the screen is wider than their content
        int one = DimenUtils.dp2px(61.0F);
        int six = DimenUtils.dp2px(30.0F);
        // Assumes four 61dp items plus a 30dp margin. At 3x density that is 183 * 4 + 90 = 822px.
        int width = one * 4 + six;
        int screenWidth = DimenUtils.getScreenWidth();
        // When the content already fills the screen, no spacing decoration is added.
        if (width >= screenWidth) return;

        // The leftover width is split into nine parts. With an 822px width on a 1080px screen,
        // that gives (1080 - 822) / 9 = 28px, passed as both arguments.
        int space = (screenWidth - width) / 9;
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, space));
    }

    /**
     * Resets every item, redraws the whole list, then re-reports the current selection with
     * needReset false so the view refreshes without treating it as a repeat tap.
     */
    void setAllChecked(boolean checked) {
        BeautyMagicTools.syncItemsFromDefaults(items, checked);
        adapter.notifyDataSetChanged();
        if (selectedItem != null) {
            getMvpView().onBeautyChange(selectedItem, selectedIndex, false);
        }
    }

    @Override
    protected void onItemSelected(BeautyMagicAdapter.BeautyMagicItem item, int position) {
        if (selectedItem != null) {
            selectedItem.highlighted = false;
            adapter.notifyItemChanged(selectedIndex);
        }

        item.highlighted = true;
        selectedItem = item;
        boolean needReset = selectedIndex == position;
        selectedIndex = position;
        markRedDot(item.visibility);
        adapter.notifyItemChanged(selectedIndex);
        getMvpView().onBeautyChange(item, position, needReset);
    }

    @Override
    protected BeautyMagicAdapter createAdapter(@Nullable List<BeautyMagicAdapter.BeautyMagicItem> items) {
        return new BeautyMagicAdapter(items);
    }
}
