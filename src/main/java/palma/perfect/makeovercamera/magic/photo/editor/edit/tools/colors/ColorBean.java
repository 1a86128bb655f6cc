/*
 * Holds one color swatch: its packed color int, an HSV triple, intensity and alpha, plus flags for
 * being selected and for being the last child of its group. The adapter reads color, selected and
 * last when drawing rows, and the group reads selected to see whether any of its swatches is
 * chosen. As a Parcelable it carries only the color and the selected flag.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorBean implements Parcelable {
    private String name;
    private int index;
    /**
     * Fixed at three slots; setHsv overwrites them in place, so the array reference never changes.
     */
    private float[] hsv = new float[3];
    private float intensity=1.3f;
    private float alpha=1f;
    private int color;
    private boolean selected;
    private boolean last;
    protected ColorBean(String name, int index) {
        this.name=name;
        this.index=index;
    }



    public void setColor(int color){
        this.color=color;
    }

    public int getColor(){
        return color;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the live array, not a copy, so writes through it change this bean.
     */
    public float[] getHsv() {
        return hsv;
    }

    public String getName() {
        return name;
    }

    public float getIntensity() {
        return intensity;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is color, then the selected byte; the Parcel constructor must read in
        // exactly this order.
        dest.writeInt(color);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHsv(float h,float s,float v) {
        this.hsv[0] = h;
        this.hsv[1] = s;
        this.hsv[2] = v;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * Rebuilt beans get only color and selected; name stays null and the other fields keep their
     * initializer values.
     */
    protected ColorBean(Parcel in) {
        color = in.readInt();
        selected = in.readByte() != 0;
    }

    public static final Creator<ColorBean> CREATOR = new Creator<ColorBean>() {
        @Override
        public ColorBean createFromParcel(Parcel in) {
            return new ColorBean(in);
        }

        @Override
        public ColorBean[] newArray(int size) {
            return new ColorBean[size];
        }
    };

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
