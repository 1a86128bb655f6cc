/*
 * Holds one filter's display, intensity, path and vignette settings, and links the filter to a
 * FilterGroupBean. When that group is set, it supplies the group id and whether the filter comes
 * from assets. getConfigPath and the online path methods join filterPath with the config file name
 * or the online folder name to find the filter's files on disk or in assets. The class is a
 * Parcelable: writeToParcel and the Parcel constructor must keep the same field order, and the
 * group travels along through FilterGroupBean.writeFields rather than as a nested Parcelable.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One filter of a group. id is the running id over all groups, filterId the id from the config.
 */
public class FilterBean implements Parcelable {
    private int id;
    private int filterId;
    private String name;
    private List<FilterLangEntity> langNames;
    private int packId;
    private int color;
    private int selectedColor;
    private int alpha;
    private String icon;
    private String filterPath;
    private String filterConfig;
    private String filterOnline;
    private FilterGroupBean group;
    private boolean darkCornerSupported;
    private boolean darkCornerAfterFilter;
    /**
     * State is public and is parcelled with the other fields, but no method in this class reads or
     * changes it.
     */
    public int state;

    public FilterBean(int filterId, String name) {
        this.filterId = filterId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public String getName() {
        // Localized names win over the plain name: the first entry's value is used, and a null or
        // empty langNames list falls back to the name given to the constructor.
        if (langNames != null && !langNames.isEmpty()) {
            return langNames.get(0).getLangValue();
        }
        return name;
    }

    public void setLangNames(List<FilterLangEntity> langNames) {
        this.langNames = langNames;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getGroupId() {
        // Once a group is attached, its packId replaces the one set through setPackId, so both
        // must agree or the group's value decides.
        return group != null ? group.packId : packId;
    }

    public FilterGroupBean getGroup() {
        return group;
    }

    public void setGroup(FilterGroupBean group) {
        this.group = group;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Intensity in percent (the strip's bar, the config's filterAlpha).
     */
    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isFromAssets() {
        // Without a group this is false, whatever the paths look like, because only the group's
        // local flag marks an asset filter.
        return group != null && group.local;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public void setFilterConfig(String filterConfig) {
        this.filterConfig = filterConfig;
    }

    public void setFilterOnline(String filterOnline) {
        this.filterOnline = filterOnline;
    }

    /**
     * The plist of the filter: its config file inside the filter folder (an asset path for filters
     * shipped with the app, a file path for downloaded ones).
     */
    public String getConfigPath() {
        // With an empty config name there is nothing to locate, so callers must handle null.
        if (TextUtils.isEmpty(filterConfig)) {
            return null;
        }
        // For example, filterPath "filters/warm" with filterConfig "config.plist" gives
        // "filters/warm/config.plist", while an empty filterPath returns "config.plist" as it
        // stands.
        return TextUtils.isEmpty(filterPath) ? filterConfig : filterPath + File.separator + filterConfig;
    }

    public String getOnlineMaterialPath() {
        // Nested one level below filterPath: filterPath "/cache/12" with filterOnline "online"
        // gives "/cache/12/online". Unlike getConfigPath, no field is checked for emptiness here.
        return filterPath + File.separator + filterOnline;
    }

    public String getOnlineConfigPath() {
        // Continuing the example, filterConfig "config.plist" gives
        // "/cache/12/online/config.plist".
        return getOnlineMaterialPath() + File.separator + filterConfig;
    }

    /**
     * Whether the vignette may be drawn with this filter; the filter's config says so.
     */
    public boolean isDarkCornerSupported() {
        return darkCornerSupported;
    }

    /**
     * The vignette goes before the filter unless the filter's config asks for it after.
     */
    public boolean isDarkCornerFirst() {
        return !darkCornerAfterFilter;
    }

    /**
     * Every filter starts with one share of the random pool; use adds more (RandomFilterManager).
     */
    public int getWeight() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here must be matched by a read in the same position in the Parcel
        // constructor; moving or adding a field on one side only shifts every later value.
        dest.writeInt(id);
        dest.writeInt(filterId);
        // The displayed name is written, so a copy read back has the localized text as its name
        // and no langNames list.
        dest.writeString(getName());
        dest.writeInt(packId);
        dest.writeInt(color);
        dest.writeInt(selectedColor);
        dest.writeInt(alpha);
        dest.writeString(icon);
        dest.writeString(filterPath);
        dest.writeString(filterConfig);
        dest.writeString(filterOnline);
        dest.writeInt(state);
        // Booleans go as 1 or 0 ints, and the constructor treats only 1 as true.
        dest.writeInt(darkCornerSupported ? 1 : 0);
        dest.writeInt(darkCornerAfterFilter ? 1 : 0);
        // A presence flag comes before the group's fields so the reader knows whether any follow.
        dest.writeInt(group != null ? 1 : 0);
        if (group != null) {
            group.writeFields(dest);
        }
    }

    protected FilterBean(Parcel in) {
        id = in.readInt();
        filterId = in.readInt();
        name = in.readString();
        packId = in.readInt();
        color = in.readInt();
        selectedColor = in.readInt();
        alpha = in.readInt();
        icon = in.readString();
        filterPath = in.readString();
        filterConfig = in.readString();
        filterOnline = in.readString();
        state = in.readInt();
        darkCornerSupported = in.readInt() == 1;
        darkCornerAfterFilter = in.readInt() == 1;
        // The rebuilt group holds only this filter, not its siblings. FilterGroupBean.CREATOR
        // replaces it with the shared group when the whole group is unparcelled.
        if (in.readInt() == 1) {
            group = new FilterGroupBean(in);
            group.filters = new ArrayList<>();
            group.filters.add(this);
        }
    }

    public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel in) {
            return new FilterBean(in);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };
}
