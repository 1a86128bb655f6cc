/*
 * Carries one banner page across a Parcel. The four fields are written and read back in the same
 * fixed order, and CREATOR rebuilds the object from that stream. A page's type decides which
 * fields matter: type 1 uses the video and its cover image, and type 2 uses the image and the
 * title.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of a purchase dialog's banner: type 1 plays a help video (with its cover image), type 2 shows an image
 * with a title.
 */
public class PurchaseBannerData implements Parcelable {

    /**
     * The page kind, 1 or 2; the constructor does not check it.
     */
    public final int type;
    public final int videoRes;
    public final int imageRes;
    public final String title;

    public PurchaseBannerData(int type, int videoRes, int imageRes, String title) {
        this.type = type;
        this.videoRes = videoRes;
        this.imageRes = imageRes;
        this.title = title;
    }

    /**
     * Java evaluates the arguments left to right, so the three ints and the string are read in the
     * order writeToParcel wrote them.
     */
    protected PurchaseBannerData(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; reordering either side would mix up
        // the fields on read.
        dest.writeInt(type);
        dest.writeInt(videoRes);
        dest.writeInt(imageRes);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to recreate the object from a Parcel.
     */
    public static final Creator<PurchaseBannerData> CREATOR = new Creator<PurchaseBannerData>() {
        @Override
        public PurchaseBannerData createFromParcel(Parcel source) {
            return new PurchaseBannerData(source);
        }

        @Override
        public PurchaseBannerData[] newArray(int size) {
            return new PurchaseBannerData[size];
        }
    };
}
