/*
 * Holds one pack as the filter store shows it, copied field by field from a FilterGroupBean, with
 * download state and the pack's filters. As a Parcelable it writes its own fields and then the
 * filter list as FilterBeans. The reader must use the same order.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A pack as a row and card of the filter store. payType 1 is a paid pack; storeTag is "hot" or
 * "new".
 */
public class FilterStoreBean implements Parcelable {
    public int packId;
    public String name;
    public String description;
    public String previewUrl;
    public int bgColor;
    public String storeTag;
    public int payType;
    public String productId;
    public boolean downloading;
    public int downloadProgress;
    public ArrayList<FilterBean> filters;

    public FilterStoreBean(FilterGroupBean group) {
        packId = group.packId;
        name = group.name;
        description = group.description;
        previewUrl = group.previewPhoto;
        bgColor = group.color;
        storeTag = group.filterType;
        // The paid check is reduced to 1 for paid and 0 otherwise, so later readers do not need to
        // know the status code 2.
        payType = group.isPaid() ? 1 : 0;
        productId = group.productId;
        downloading = group.showLoading;
        downloadProgress = group.loadingProgress;
        // The group's list itself is shared, not copied, so adding or removing filters through
        // either object changes the other until a parcel round trip makes a separate list.
        filters = group.filters;
    }

    protected FilterStoreBean(Parcel in) {
        packId = in.readInt();
        name = in.readString();
        description = in.readString();
        previewUrl = in.readString();
        bgColor = in.readInt();
        storeTag = in.readString();
        payType = in.readInt();
        productId = in.readString();
        downloading = in.readInt() == 1;
        downloadProgress = in.readInt();
        // Filters read back get their groups from their own parcel data, not from this store bean.
        filters = in.createTypedArrayList(FilterBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(previewUrl);
        dest.writeInt(bgColor);
        dest.writeString(storeTag);
        dest.writeInt(payType);
        dest.writeString(productId);
        dest.writeInt(downloading ? 1 : 0);
        dest.writeInt(downloadProgress);
        dest.writeTypedList(filters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterStoreBean> CREATOR = new Creator<FilterStoreBean>() {
        @Override
        public FilterStoreBean createFromParcel(Parcel in) {
            return new FilterStoreBean(in);
        }

        @Override
        public FilterStoreBean[] newArray(int size) {
            return new FilterStoreBean[size];
        }
    };
}
