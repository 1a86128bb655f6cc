/*
 * Holds one filter group for display and purchase checks and owns the FilterBean list of its pack.
 * isPurchased combines the pack's paid status with the live unlock lookup in PurchaseFreeUtilsKt.
 * As a Parcelable, writeFields writes the group's own fields, and FilterBean reuses it to carry
 * its group. writeToParcel adds the filter list, and CREATOR points each unparcelled filter back
 * at one shared group.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * A filter group as the strip and the store show it, built from a config pack (FilterGroup).
 * packId is the group's id; pack 0 is "None", pack -1 "Get More". productStatus 0 is free, 2 paid.
 */
public class FilterGroupBean implements Parcelable {
    public static final int ID_NONE = 0;
    public static final int ID_GET_MORE = -1;
    public static final int FILTER_ID_NONE = 0;
    public static final int FILTER_ID_ORIGINAL = -1;
    public static final int STATUS_PAID = 2;

    public int index;
    public String name;
    public int packId;
    public int color;
    public int selectedColor;
    public String productId;
    public int productStatus;
    public String previewPhoto;
    public boolean local;
    public boolean showLoading;
    public int loadingProgress;
    public boolean downloaded;
    public String filterType;
    public String description;
    public ArrayList<FilterBean> filters = new ArrayList<>();
    public boolean enabled;
    public boolean selected;
    public boolean visible;
    public String subtitle;
    public String buttonText;

    public FilterGroupBean(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public boolean isPaid() {
        // Only status exactly 2 counts as paid; 0 and any other value are treated as free.
        return productStatus == STATUS_PAID;
    }

    public boolean isUnlocked() {
        return PurchaseFreeUtilsKt.isUnlocked(productId);
    }

    /**
     * Free groups count as purchased, so only paid groups still locked show a badge or get hidden.
     */
    public boolean isPurchased() {
        return !isPaid() || isUnlocked();
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Package-private so FilterBean can write a group without its filter list. The field order
     * must match the Parcel constructor exactly.
     */
    void writeFields(Parcel dest) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeInt(packId);
        dest.writeInt(color);
        dest.writeInt(selectedColor);
        dest.writeString(productId);
        dest.writeInt(productStatus);
        dest.writeString(previewPhoto);
        dest.writeInt(local ? 1 : 0);
        dest.writeInt(downloaded ? 1 : 0);
        dest.writeString(filterType);
        dest.writeString(description);
        dest.writeInt(visible ? 1 : 0);
    }

    /**
     * enabled is set to true rather than read. selected, showLoading, loadingProgress, subtitle
     * and buttonText are not parcelled, so they come back as Java defaults.
     */
    FilterGroupBean(Parcel in) {
        index = in.readInt();
        name = in.readString();
        packId = in.readInt();
        color = in.readInt();
        selectedColor = in.readInt();
        productId = in.readString();
        productStatus = in.readInt();
        previewPhoto = in.readString();
        local = in.readInt() == 1;
        downloaded = in.readInt() == 1;
        filterType = in.readString();
        description = in.readString();
        visible = in.readInt() == 1;
        enabled = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest);
        // Each filter writes its own copy of these group fields again, so a group with n filters
        // writes the group header n + 1 times.
        dest.writeTypedList(filters);
    }

    public static final Creator<FilterGroupBean> CREATOR = new Creator<FilterGroupBean>() {
        @Override
        public FilterGroupBean createFromParcel(Parcel in) {
            FilterGroupBean group = new FilterGroupBean(in);
            // createTypedArrayList gives each filter its own single-member group copy.
            group.filters = in.createTypedArrayList(FilterBean.CREATOR);
            for (FilterBean filter : group.filters) {
                // This replaces each filter's private group copy with this shared instance, so
                // getGroupId and isFromAssets on any filter read the same group.
                filter.setGroup(group);
            }
            return group;
        }

        @Override
        public FilterGroupBean[] newArray(int size) {
            return new FilterGroupBean[size];
        }
    };
}
