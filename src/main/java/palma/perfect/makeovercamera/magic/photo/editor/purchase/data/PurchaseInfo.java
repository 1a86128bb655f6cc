/*
 * Carries the data a purchase screen is opened with and lets it travel between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. The enum is sent as its ordinal.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData;

public class PurchaseInfo implements Parcelable {

    public enum PurchaseType {
        /**
         * Parceled by ordinal; append new values at the end.
         */
        ALL_IAP,
        CELESTIAL,
        FILTER,
        FILTER_STORE,
        FIRM,
        SCULPT,
        BOKEH,
        RELIGHT,
        ERASER,
        COLORS,
        GLITTER,
        MAKEUP,
        MATTER,
        HIGHLIGHT,
        MYLOOK,
        HOME,
        POPUP,
        SETTINGS_BANNER,
        FEED,
        ALBUM_REMOVE_AD,
        FEATURE_CARDS,
        RENEWAL_EXP,
        SS_REMOVE_AD,
        ONBOARDING,
        HOME_VIP_ICON,
        EDIT,
        BEAUTY_MAGIC,
        PICTURE_QUALITY_PRO,
        MY_KIT,
        SETTING_REMOVE_AD,
        HAIR_DYE
    }

    public int position;
    public PurchaseType type;
    public String title;
    public List<PurchaseBannerData> banners;
    public String subtitle;
    public String buttonText;
    public String imageUrl;

    public PurchaseInfo() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in this order: position, title, banners, subtitle, buttonText, imageUrl,
     * then type. The Parcel constructor reads them back in the same order, so a new field must go
     * at the same place in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeTypedList(this.banners);
        dest.writeString(this.subtitle);
        dest.writeString(this.buttonText);
        dest.writeString(this.imageUrl);
        // A null type is sent as -1; any other type is sent as its ordinal, so FIRM is written as
        // 4 and HAIR_DYE as 30.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected PurchaseInfo(Parcel in) {
        this.position = in.readInt();
        this.title = in.readString();
        this.banners = in.createTypedArrayList(PurchaseBannerData.CREATOR);
        this.subtitle = in.readString();
        this.buttonText = in.readString();
        this.imageUrl = in.readString();
        int tmpType = in.readInt();
        // -1 restores null; any other value indexes values(), so a number outside 0 to 30 throws
        // ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : PurchaseType.values()[tmpType];
    }

    public static final Creator<PurchaseInfo> CREATOR = new Creator<PurchaseInfo>() {
        public PurchaseInfo createFromParcel(Parcel source) {
            return new PurchaseInfo(source);
        }

        public PurchaseInfo[] newArray(int size) {
            return new PurchaseInfo[size];
        }
    };
}
