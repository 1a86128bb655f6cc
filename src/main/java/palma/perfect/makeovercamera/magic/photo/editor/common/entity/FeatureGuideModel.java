/*
 * Parcelable description of one guide page: raw video id, button text id, content text id and its
 * position in the sequence. The Parcel constructor reads the four values in the same order
 * writeToParcel writes them, and CREATOR uses it to rebuild instances.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FeatureGuideModel implements Parcelable {
    public int videoRawResourceId;
    public int buttonTextResourceId;
    public int contentTextResourceId;

    public enum Timeline {
        FIRST,
        NORMAL,
        LAST
    }

    public Timeline type;

    public FeatureGuideModel(int videoRawResourceId, int buttonTextResourceId, int contentTextResourceId, Timeline type) {
        this.videoRawResourceId = videoRawResourceId;
        this.buttonTextResourceId = buttonTextResourceId;
        this.contentTextResourceId = contentTextResourceId;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.videoRawResourceId);
        dest.writeInt(this.buttonTextResourceId);
        dest.writeInt(this.contentTextResourceId);
        // The enum is written as its ordinal, with -1 for null. For example LAST is written as 2,
        // so reordering Timeline changes what already parcelled data means.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected FeatureGuideModel(Parcel in) {
        this.videoRawResourceId = in.readInt();
        this.buttonTextResourceId = in.readInt();
        this.contentTextResourceId = in.readInt();
        int tmpType = in.readInt();
        // -1 becomes null again; any other value indexes Timeline.values() directly.
        this.type = tmpType == -1 ? null : Timeline.values()[tmpType];
    }

    public static final Parcelable.Creator<FeatureGuideModel> CREATOR = new Parcelable.Creator<FeatureGuideModel>() {
        @Override
        public FeatureGuideModel createFromParcel(Parcel source) {
            return new FeatureGuideModel(source);
        }

        @Override
        public FeatureGuideModel[] newArray(int size) {
            return new FeatureGuideModel[size];
        }
    };
}
