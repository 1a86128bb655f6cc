/*
 * Turns a list of FilterGroup data into an insertion-ordered map from packId to FilterGroupBean.
 * For each group, it copies pack metadata and builds a FilterBean per filter info, giving each one
 * a running id, a single English name entry, colors, alpha, paths and a reference back to its
 * group. Any exception stops the build and returns the groups mapped so far.
 */
package palma.perfect.makeovercamera.magic.photo.editor.random;

import android.graphics.Color;

import com.makeup.library.common.util.StringUtil;
import com.meitu.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBeanV2;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterLangEntity;

public class FilterGroupMapper {

    /**
     * A null or empty input yields an empty map. A repeated packId overwrites the earlier bean but
     * keeps the first key's place in iteration order.
     */
    public static Map<Integer, FilterGroupBean> buildGroupMap(ArrayList<FilterGroup> dataGroups) {
        Map<Integer, FilterGroupBean> groupCache = new LinkedHashMap<>();
        try {
            if (dataGroups != null && dataGroups.size() > 0) {
                // The counter runs across all groups, so groups with 3 and 2 filters get ids 0 to
                // 2 and 3 to 4.
                int globalFilterId = 0;
                for (int i = 0; i < dataGroups.size(); i++) {
                    FilterGroup dataGroup = dataGroups.get(i);
                    // The group's position in the input list is passed as the bean's first
                    // constructor argument.
                    FilterGroupBean group = new FilterGroupBean(i, dataGroup.getPackName());
                    if (StringUtil.isNotEmpty(dataGroup.getColor())) {
                        // Color.parseColor throws on an unparseable string, and the catch below
                        // then abandons all remaining groups.
                        group.color = Color.parseColor(dataGroup.getColor());
                    }
                    group.packId = dataGroup.getPackId();
                    group.productStatus = dataGroup.getProductStatus();
                    group.productId = dataGroup.getProductID();
                    group.previewPhoto = dataGroup.getPreviewPhoto();
                    group.local = dataGroup.isLocal();
                    // Local packs are always marked downloaded.
                    group.downloaded = dataGroup.isLocal() || dataGroup.isDownloaded();
                    group.showLoading = dataGroup.isShowLoading();
                    group.loadingProgress = dataGroup.getLoadingProgress();
                    // The selected color starts equal to the group color, including when no color
                    // string was given.
                    group.selectedColor = group.color;
                    group.filterType = dataGroup.getFilterType();
                    group.description = dataGroup.getDescription();

                    List<FilterBeanV2> filterInfos = dataGroup.getFilterInfos();
                    if (filterInfos != null && filterInfos.size() > 0) {
                        ArrayList<FilterBean> filterGroups = new ArrayList<>();
                        for (int j = 0; j < filterInfos.size(); j++) {
                            FilterBeanV2 originFilter = filterInfos.get(j);
                            // The filter's index within its group and a label such as "G1 F2"
                            // (group 1, filter 2) are passed to the constructor.
                            FilterBean filterBean = new FilterBean(j, "G" + i + " F" + j);

                            // Running id, unique across all groups.
                            filterBean.setId(globalFilterId++);

                            filterBean.setPackId(group.packId);

                            filterBean.setFilterId(originFilter.getFilterId());

                            List<FilterLangEntity> localeNames = new ArrayList<>();
                            FilterLangEntity localeName = new FilterLangEntity();
                            // Only an "en" entry is created, holding the filter's name.
                            localeName.setLangKey("en");
                            localeName.setLangValue(originFilter.getFilterName());

                            localeNames.add(localeName);
                            filterBean.setLangNames(localeNames);

                            // The same color string is parsed twice, once for the normal color and
                            // once for the selected color below.
                            if (StringUtil.isNotEmpty(originFilter.getColor())) { //filter color
                                filterBean.setColor(Color.parseColor(originFilter.getColor()));
                            }
                            filterBean.setAlpha(originFilter.getFilterAlpha());
                            if (StringUtil.isNotEmpty(originFilter.getColor())) {
                                filterBean.setSelectedColor(Color.parseColor(originFilter.getColor()));
                            }
                            filterBean.setIcon(originFilter.getPreviewPhoto());
                            filterBean.setFilterPath(originFilter.getFilterPath());
                            filterBean.setFilterConfig(originFilter.getFilterConfig());
                            filterBean.setFilterOnline(originFilter.getFilterOnline());
                            filterBean.setGroup(group);
                            filterBean.state = 0;
                            filterGroups.add(filterBean);
                        }
                        // Groups without filter infos never have filters assigned here.
                        group.filters = filterGroups;
                    }
                    group.enabled = true;
                    group.selected = false;
                    group.visible = true;
                    // Keyed by packId, which is the key groupCache and onGroupChanged look groups
                    // up by.
                    groupCache.put(group.packId, group);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callers receive whatever part of the map was
            // built.
            Debug.c(e);
        }
        return groupCache;
    }
}
