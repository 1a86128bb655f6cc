/*
 * Keeps a process-wide, static cache of filter groups (packs) plus a zip extraction helper.
 * groupCache maps packId to FilterGroupBean and is rebuilt whole from FilterPackManager by
 * reloadGroups, or lazily on first read. groupsByType holds buckets keyed by single FLAG_ bits and
 * is filled by updateGroups through classifyGroups. The readers getVisibleGroups, getAllFilters
 * and findFilterById combine the LOCAL and ONLINE buckets, and getVisibleGroups also adds packs 0
 * and -1 from groupCache. onGroupChanged and updateGroupOfType copy download state and filter
 * paths from a FilterGroup into the cached beans. Some methods lock on the class object and others
 * do not.
 */
package palma.perfect.makeovercamera.magic.photo.editor.random;

import android.text.TextUtils;
import android.util.SparseArray;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBeanV2;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterExpandableGroup;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class FilterGroupCache {
    /**
     * Each flag is a distinct bit, so callers can OR them into one flags argument. Each single
     * value also serves as a bucket key in groupsByType.
     */
    public static final int FLAG_PRESET = 1;
    public static final int FLAG_DOWNLOADED = 1 << 1;
    public static final int FLAG_ONLINE = 1 << 2;
    public static final int FLAG_LOCAL = 1 << 3;

    /**
     * Insertion-ordered and keyed by packId. When empty, getAllGroupBeans reloads it.
     */
    private static Map<Integer, FilterGroupBean> groupCache = new LinkedHashMap<>();

    /**
     * Maps one FLAG_ value to the list of group beans classified under it. A key that is present,
     * even with an empty list, counts as loaded.
     */
    private static SparseArray<ArrayList<FilterGroupBean>> groupsByType = new SparseArray<>();

    public static void updateGroups(int flags, ArrayList<FilterGroup> dataGroups) {
        // The map built here is a local variable used only for classification; the static
        // groupCache is not replaced.
        Map<Integer, FilterGroupBean> groupCache = FilterGroupMapper.buildGroupMap(dataGroups);
        classifyGroups(flags, groupCache.values());
    }


    public static void refreshGroup(FilterGroup dataGroup) {
        // Only the PRESET and DOWNLOADED buckets are merged; the LOCAL and ONLINE buckets are not
        // touched here.
        updateGroupOfType(FLAG_PRESET, dataGroup);
        updateGroupOfType(FLAG_DOWNLOADED, dataGroup);
    }


    public static ArrayList<FilterGroupBean> getFilterGroups(int flag) {
        synchronized (FilterGroupCache.class) {
            if (groupsByType.indexOfKey(flag) < 0) {
                return new ArrayList<>();
            }
            // Returns the stored bucket list itself, so callers that modify it change the cache. A
            // missing key yields a new empty list instead.
            return groupsByType.get(flag);
        }
    }

    public static boolean hasOnlineGroups() {
        // Becomes true as soon as an ONLINE key exists, which resetGroups or addToBucket create
        // even when no online group was added.
        return groupsByType.indexOfKey(FLAG_ONLINE) >= 0;
    }

    /**
     * True once the user's downloaded packs are loaded (FilterLoadTask), even when there are none.
     */
    public static boolean hasDownloadedFilter() {
        return hasOnlineGroups();
    }

    public static void reload() {
        reloadGroups(true);
    }

    public static void updateGroupOfType(int flag, FilterGroup dataGroup) {
        if (dataGroup == null) {
            return;
        }
        // Nothing happens when the bucket has never been created.
        if (groupsByType.indexOfKey(flag) < 0) {
            return;
        }

        ArrayList<FilterGroupBean> groups = groupsByType.get(flag);
        // Every bean with a matching packId is merged, not just the first one.
        for (FilterGroupBean group : groups) {
            if (dataGroup.getPackId() == group.packId) {
                mergeGroupInfo(dataGroup, group);
            }
        }
    }

    private static Collection<FilterGroupBean> getAllGroupBeans() {
        // The reload runs under the class lock without firing the toggle event. If
        // FilterPackManager returns no packs, the map stays empty and the reload repeats on every
        // call.
        if (groupCache.isEmpty()) {
            synchronized (FilterGroupCache.class) {
                reloadGroups(false);
            }
        }
        return groupCache.values();
    }

    /**
     * Builds the display list in a fixed order. LOCAL beans come first, skipping paid ones not yet
     * purchased, then every ONLINE bean, then pack 0 inserted at the front and pack -1 appended.
     * For example, local [A, B], online [C], and a cache holding packs 0 and -1 give [0, A, B, C,
     * -1].
     */
    public static ArrayList<FilterGroupBean> getVisibleGroups() {
        ArrayList<FilterGroupBean> groups = new ArrayList<>();
        synchronized (FilterGroupCache.class) {
            if (groupsByType.indexOfKey(FLAG_LOCAL) >= 0) {
                ArrayList<FilterGroupBean> localGroups = groupsByType.get(FLAG_LOCAL);
                for (FilterGroupBean localGroup : localGroups) {
                    if (localGroup.isPaid() && !localGroup.isPurchased()) {
                        continue;
                    }
                    groups.add(localGroup);
                }
            }

            if (groupsByType.indexOfKey(FLAG_ONLINE) >= 0) {
                ArrayList<FilterGroupBean> onlineGroups = groupsByType.get(FLAG_ONLINE);
                groups.addAll(onlineGroups);
            }
            Collection<FilterGroupBean> allGroups = getAllGroupBeans();
            // Pack id 0 is put first, pack id -1 last.
            for (FilterGroupBean groupBean : allGroups) {
                if (groupBean.packId == 0) {
                    groups.add(0, groupBean);
                } else if (groupBean.packId == -1) {
                    groups.add(groupBean);
                }
            }
        }
        return groups;
    }


    /**
     * Each bean lands in at most one bucket, taken from the first branch that matches. A local
     * bean goes to LOCAL. Otherwise a paid bean goes to PRESET, an unpaid bean to DOWNLOADED, and
     * a bean that is not hidden to ONLINE, each only when its flag is set. For example, with flags
     * set to FLAG_ONLINE alone, a paid, non-local, non-hidden bean skips the first three branches
     * and goes to ONLINE. Buckets that receive no bean keep their earlier contents.
     */
    private static void classifyGroups(int flags, Collection<FilterGroupBean> allGroups) {
        if (allGroups == null || allGroups.isEmpty()) {
            resetGroups(flags);
            return;
        }
        SparseArray<ArrayList<FilterGroupBean>> map = new SparseArray<>();

        for (FilterGroupBean packBean : allGroups) {
            if (packBean.local) {
                // A local bean is dropped when the LOCAL flag is off; it does not fall through to
                // the other branches.
                if ((flags & FLAG_LOCAL) > 0) {
                    addToBucket(FLAG_LOCAL, map, packBean);
                }

            } else if ((flags & FLAG_PRESET) > 0 && packBean.isPaid()) {
                addToBucket(FLAG_PRESET, map, packBean);

            } else if ((flags & FLAG_DOWNLOADED) > 0 && !packBean.isPaid()) {
                addToBucket(FLAG_DOWNLOADED, map, packBean);

            } else if (((flags & FLAG_ONLINE) > 0) && !FilterPackManager.INSTANCE.isHidden(packBean.packId)) {
                addToBucket(FLAG_ONLINE, map, packBean);

            }
        }
    }

    public static void setSearchKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            key.toUpperCase();
        }
    }

    /**
     * Searches the visible groups in display order and returns the first bean whose filterId
     * matches, or null when none does.
     */
    public static FilterBean findFilterById(int filterId) {
        ArrayList<FilterGroupBean> groups = getVisibleGroups();
        for (FilterGroupBean groupBean : groups) {
            for (FilterBean bean : groupBean.filters) {
                if (filterId == bean.getFilterId()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Only the first flag set, checked in the order LOCAL, PRESET, DOWNLOADED, ONLINE, gets an
     * empty bucket. For example, flags of PRESET | ONLINE reset only PRESET.
     */
    private static void resetGroups(int flags) {
        if ((flags & FLAG_LOCAL) > 0) {
            groupsByType.put(FLAG_LOCAL, new ArrayList<FilterGroupBean>());
        } else if ((flags & FLAG_PRESET) > 0) {
            groupsByType.put(FLAG_PRESET, new ArrayList<FilterGroupBean>());
        } else if ((flags & FLAG_DOWNLOADED) > 0) {
            groupsByType.put(FLAG_DOWNLOADED, new ArrayList<FilterGroupBean>());
        } else if ((flags & FLAG_ONLINE) > 0) {
            groupsByType.put(FLAG_ONLINE, new ArrayList<FilterGroupBean>());
        }
    }

    /**
     * The first add for a type creates a list in the per-call map and puts that same list object
     * into groupsByType. Later adds append to the live bucket, and the repeated put stores the
     * same reference again.
     */
    private static void addToBucket(int type, SparseArray<ArrayList<FilterGroupBean>> localBucket, FilterGroupBean packBean) {
        ArrayList<FilterGroupBean> bucket;
        if (localBucket.indexOfKey(type) < 0) {
            bucket = new ArrayList<>();
            localBucket.put(type, bucket);
        } else {
            bucket = localBucket.get(type);
        }

        bucket.add(packBean);

        groupsByType.put(type, bucket);
    }



    public static void reloadGroups(boolean fireEvent) {
        ArrayList<FilterGroup> packs = FilterPackManager.INSTANCE.getFilterGroups();
        // Replaces the whole map, so beans merged earlier through onGroupChanged are discarded.
        groupCache = FilterGroupMapper.buildGroupMap(packs); //build group cache
        if (fireEvent) {
            // The FilterToggle event is posted from a background thread, not from the caller's
            // thread.
            ThreadHelper.runInBackground(() -> EventBus.getDefault().post(new FilterToggle(true)));
        }
    }

    /**
     * Flattens filters from the given groups and also edits the caller's list. Paid groups not yet
     * purchased and pack -1 are removed from it. Hidden packs stay in the list but add no filters.
     * A null list yields an empty result.
     */
    public static ArrayList<FilterBean> extractFilters(ArrayList<FilterGroupBean> groups) {
        ArrayList<FilterBean> allFilters = new ArrayList<>();
        ArrayList<FilterGroupBean> removedGroups = new ArrayList<>();
        if (groups != null) {
            for (FilterGroupBean group : groups) {
                if (!group.isPaid() || group.isPurchased()) {
                    if (group.packId == -1) {
                        removedGroups.add(group);
                        continue;
                    }
                    if (!FilterPackManager.INSTANCE.isHidden(group.packId)) {
                        allFilters.addAll(group.filters);
                    }
                } else {
                    removedGroups.add(group);
                }
            }
            groups.removeAll(removedGroups);
        }
        return allFilters;
    }

    public static ArrayList<FilterBean> getAllFilters() {
        // Picks groups by the same rule as getVisibleGroups, but without the pack 0 and pack -1
        // additions.
        ArrayList<FilterGroupBean> groups = new ArrayList<>();
        synchronized (FilterGroupCache.class) {
            if (groupsByType.indexOfKey(FLAG_LOCAL) >= 0) {
                ArrayList<FilterGroupBean> localGroups = groupsByType.get(FLAG_LOCAL);
                for (FilterGroupBean localGroup : localGroups) {
                    if (localGroup.isPaid() && !localGroup.isPurchased()) {
                        continue;
                    }
                    groups.add(localGroup);
                }
            }

            if (groupsByType.indexOfKey(FLAG_ONLINE) >= 0) {
                ArrayList<FilterGroupBean> onlineGroups = groupsByType.get(FLAG_ONLINE);
                groups.addAll(onlineGroups);
            }
            // Makes sure the group cache is loaded.
            getAllGroupBeans();
        }

        ArrayList<FilterBean> allFilters = new ArrayList<>();
        for (FilterGroupBean group : groups) {
            if (group.filters == null || group.filters.isEmpty()) { // Skip groups without filters.
                continue;
            }
            allFilters.addAll(group.filters);
        }
        return allFilters;
    }

    public static boolean isFilterAvailable(FilterBean filter) {
        if (filter != null) {
            FilterGroupBean parent = filter.getGroup();
            // A null filter counts as available. Otherwise the filter is available when its group
            // is downloaded or its product is available through PurchaseFreeUtilsKt.
            return parent.isDownloaded() || PurchaseFreeUtilsKt.isAvailable(parent.productId);
        }
        return true;
    }

    public static void bindGroupData(FilterExpandableGroup expandableGroup, FilterGroupBean parent) {
        if (parent != null) {
            // Remaining uses are set only for groups that have a product id; otherwise the
            // expandable group is left as it was.
            if (!TextUtils.isEmpty(parent.productId)) {
                expandableGroup.setRemainingUses(PurchaseFreeUtilsKt.getProductFreeTimes(parent.productId));
            }
        }
    }

    public static void onGroupChanged(FilterGroup filterPack) {
        if(filterPack == null){
            return;
        }
        synchronized (FilterGroupCache.class) {
            // The groupCache bean and the bucket beans are merged separately, all inside one lock.
            if (groupCache.containsKey(filterPack.getPackId())) {
                mergeGroupInfo(filterPack, groupCache.get(filterPack.getPackId()));
            }
            refreshGroup(filterPack);
        }
    }


    /**
     * For each incoming filter info, the first bean with the same filterId receives its config,
     * cache path and online value; infos without a matching bean are ignored. The download and
     * loading fields are copied even when filterInfos is null.
     */
    public static void mergeGroupInfo(FilterGroup dataGroup, FilterGroupBean group) {
        List<FilterBean> filters = group.filters;
        List<FilterBeanV2> filterInfos = dataGroup.getFilterInfos();
        if (filterInfos != null) {
            FilterBeanV2 tmpFilter;
            FilterBean filter;
            for (int j = 0, k, size1, size2 = filterInfos.size(); j < size2; j++) {
                tmpFilter = filterInfos.get(j);
                for (k = 0, size1 = filters.size(); k < size1; k++) {
                    filter = filters.get(k);
                    if (tmpFilter.getFilterId() == filter.getFilterId()) {
                        filter.setFilterConfig(tmpFilter.getFilterConfig());
                        // The bean's filter path is set from the info's cache path, not from its
                        // filter path.
                        filter.setFilterPath(tmpFilter.getCachePath());
                        filter.setFilterOnline(tmpFilter.getFilterOnline());
                        break;
                    }
                }
            }
        }
        group.downloaded = dataGroup.isDownloaded();

        group.showLoading = dataGroup.isShowLoading();
        group.loadingProgress = dataGroup.getLoadingProgress();
    }


    public static boolean unzipFile(String zipFile, String destDir) {
        // Without the trailing slash, an entry named a.txt under dir would resolve to a sibling
        // file named dira.txt.
        if (!destDir.endsWith("/")) {
            destDir = destDir + "/";
        }
        byte[] buf = new byte[4096];
        int size;
        BufferedOutputStream out = null;
        ZipInputStream zin = null;
        File file, parentFile;
        ZipEntry ze;
        try {
            // The destination is made canonical once, so each entry's canonical path can be
            // compared against it as a prefix.
            String destPath = new File(destDir).getCanonicalPath();
            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            while ((ze = zin.getNextEntry()) != null) {
                file = new File(destDir + ze.getName());
                // Refuse entries that would land outside destDir.
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                }
                if (!ze.isDirectory()) {
                    parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    // The stream is recreated and closed for every file entry. Its last value
                    // stays non-null, which is what the final return checks.
                    out = new BufferedOutputStream(new FileOutputStream(file), 4096);
                    while ((size = zin.read(buf, 0, 4096)) != -1) {
                        out.write(buf, 0, size);
                    }
                    out.flush();
                    out.close();
                } else {
                    // Directory entries are only created on disk; no stream is opened for them.
                    file.mkdirs();
                }
                zin.closeEntry();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Succeeds only if at least one file entry was written.
        return out != null;
    }
}
