/*
 * Parcelable holder for a protocol status code and its ProtocolInfo; isAccepted treats status 0x1
 * as accepted, and getUrl and getVersion read through info.
 */
package palma.perfect.makeovercamera.magic.photo.editor.gdpr;

import android.os.Parcel;
import android.os.Parcelable;

@common.entity.annotation.core.api.BeanMarker
public class ProtocolData implements Parcelable {
    private int status;
    private ProtocolInfo info;

    public ProtocolData() {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Throws NullPointerException if info was never set or was read back as null from the parcel.
     */
    public String getUrl() {
        return info.url;
    }

    public int getVersion() {
        return info.version;
    }

    public boolean isAccepted() {
        return status == 0x1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes status before info, and this order must match the reads in ProtocolData(Parcel).
        dest.writeInt(this.status);
        dest.writeParcelable(this.info, flags);
    }

    protected ProtocolData(Parcel in) {
        this.status = in.readInt();
        // Passes ProtocolInfo's class loader so that its CREATOR can be found while unparcelling.
        this.info = in.readParcelable(ProtocolInfo.class.getClassLoader());
    }

    public static final Creator<ProtocolData> CREATOR = new Creator<ProtocolData>() {
        @Override
        public ProtocolData createFromParcel(Parcel source) {
            return new ProtocolData(source);
        }

        @Override
        public ProtocolData[] newArray(int size) {
            return new ProtocolData[size];
        }
    };

    public ProtocolInfo getInfo() {
        return info;
    }

    public void setInfo(ProtocolInfo info) {
        this.info = info;
    }
}
