/*
 * Parcelable value holding a protocol URL and version number; it is written and read through its
 * own CREATOR and is nested inside ProtocolData.
 */
package palma.perfect.makeovercamera.magic.photo.editor.gdpr;

import android.os.Parcel;
import android.os.Parcelable;

@common.entity.annotation.core.api.BeanMarker
public class ProtocolInfo implements Parcelable {
    /**
     * Package-private, so ProtocolData reads url and version directly.
     */
    String url;
    int version;

    public ProtocolInfo() {
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // url is written before version, and the Parcel constructor reads them back in that same
        // order; swapping either side would scramble the fields.
        dest.writeString(this.url);
        dest.writeInt(this.version);
    }

    protected ProtocolInfo(Parcel in) {
        // A null url that was written out is read back as null.
        this.url = in.readString();
        this.version = in.readInt();
    }

    public static final Creator<ProtocolInfo> CREATOR = new Creator<ProtocolInfo>() {
        @Override
        public ProtocolInfo createFromParcel(Parcel source) {
            return new ProtocolInfo(source);
        }

        @Override
        public ProtocolInfo[] newArray(int size) {
            return new ProtocolInfo[size];
        }
    };

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
