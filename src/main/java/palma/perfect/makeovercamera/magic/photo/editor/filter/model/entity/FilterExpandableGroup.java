/*
 * Models one expandable row of the filter strip, with its FilterBean children passed to the
 * library's ExpandableGroup. It keeps display data (position, colour, icon), purchase data
 * (productId, a stored purchased flag, remaining uses) and UI flags, most of them through plain
 * accessors. groupId, fromAssets and downloading are public fields that callers set directly.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * A row group of the filter strip; groupId is the pack id of its FilterGroupBean.
 */
public class FilterExpandableGroup extends ExpandableGroup<FilterBean> {
    /**
     * Public, and also reachable through getGroupId and setGroupId; both routes change the same
     * value.
     */
    public int groupId;
    public boolean fromAssets;
    public boolean downloading;
    private int position;
    private int color;
    private String icon;
    private String productId;
    /**
     * This flag is only what setPurchased stored; isUnlocked asks PurchaseFreeUtilsKt afresh on
     * each call, and the two can disagree.
     */
    private boolean purchased;
    private boolean isNew;
    private boolean expanded;
    private int remainingUses;

    public FilterExpandableGroup(String title, List<FilterBean> items) {
        super(title, items);
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isUnlocked() {
        // Looked up on every call from productId, so it reflects the current unlock state without
        // a setter.
        return PurchaseFreeUtilsKt.isUnlocked(productId);
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getName() {
        // The name is the title given to the ExpandableGroup constructor; no separate name field
        // exists.
        return getTitle();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getRemainingUses() {
        return remainingUses;
    }

    public void setRemainingUses(int remainingUses) {
        this.remainingUses = remainingUses;
    }
}
