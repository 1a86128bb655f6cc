/*
 * Picks filters at random, weighted by how often each filter ID appears in a pool, and keeps
 * recently picked filters out of the draw. loadFilters must run first. It loads the saved
 * per-filter usage records, fills the pool with one copy of each filter ID per unit of weight, and
 * counts the filters and their weights. randomFilterId draws from the pool, rejects IDs that sit
 * in the recent list according to isRandomFilterCanUse, and records accepted picks with addRecent.
 * recordUsage counts how often a filter is used; at fixed milestones it adds extra pool copies and
 * saves the records through BeautyConfig.
 */
package palma.perfect.makeovercamera.magic.photo.editor.random;

import android.content.Context;
import android.text.TextUtils;

import com.meitu.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;

public class RandomFilterManager {
    private static final String LOG_TAG = "palma.perfect.makeovercamera.magic.photo.editor.i.d.e";
    /**
     * Filter IDs, repeated once per unit of weight plus once per bonus from recordUsage. A uniform
     * index into this list makes heavier filters likelier: weights 3 and 1 give the first filter a
     * 3-in-4 chance.
     */
    private List<Integer> pool;//抢⚡️池
    /**
     * Sum over loaded filters of the weight (for new records) or the saved count (for existing
     * records). isRandomFilterCanUse divides it by filterCount to compare a filter's count against
     * the average.
     */
    private int totalCount = 0;
    private int filterCount = 0;
    /**
     * Per-filter state keyed by filter ID, loaded from BeautyConfig and saved back to it.
     * recordUsage also looks entries up by getPosition(), so positions are used as these keys.
     */
    private HashMap<Integer, FilterSelectionState> usageRecords;
    /**
     * Filters accepted by loadFilters; recordUsage ignores any ID that is not in this map.
     */
    private HashMap<Integer, FilterBean> filterBeans;
    private static final int MAX_RECENT = 6; //纪录最近6次使用过的滤镜，不再出现在可随机滤镜池中
    private static final int RANDOM_FACTOR = 4;//随机的因子
    /**
     * Holds state.getPosition() values, newest first because addRecent inserts at index 0, with at
     * most MAX_RECENT entries.
     */
    private List<Integer> recentFilters = new ArrayList<>(); //记录最近使用过的滤镜

    public void loadFilters(Context context, ArrayList<FilterGroupBean> groups) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        // 读配置 列表数组
        usageRecords = BeautyConfig.getRandomFilterBeans(context);
        // When no map was saved, it starts empty, so every filter below gets a fresh record.
        if (usageRecords == null) {
            // 读取为空
            usageRecords = new HashMap<>();
        }

        pool = new ArrayList<>();

        totalCount = 0;
        filterCount = 0;

        filterBeans = new HashMap<>();

        if (groups != null && !groups.isEmpty()) {
            // 本地读取的数据存在
            FilterGroupBean group;
            for (int g = 0; g < groups.size(); g++) {
                group = groups.get(g);
                if (group.filters != null && !group.filters.isEmpty()) {
                    for (FilterBean filterBean : group.filters) {
                        // instanceof is false for null, so null entries in a group's list are
                        // skipped here.
                        if (filterBean instanceof FilterBean) {
                            // Filters with ID 0 or weight 0 are skipped entirely: they are not
                            // counted, not pooled and not kept in filterBeans.
                            if (filterBean.getFilterId() == 0 || filterBean.getWeight() == 0) {
                                continue;
                            }
                            // A new filter adds its weight to totalCount, while a filter with a
                            // saved record adds its saved count instead.
                            if (!usageRecords.containsKey(filterBean.getFilterId())) {
                                // 创建 状态数据
                                usageRecords.put(filterBean.getFilterId(), new FilterSelectionState(filterBean.getFilterId(),
                                        filterBean.getWeight(), group.name,0));
                                totalCount += filterBean.getWeight();
                            } else {
                                FilterSelectionState usageRecord = usageRecords.get(filterBean.getFilterId());
                                if (usageRecord != null) {
                                    totalCount += usageRecord.getCount();
                                }
                            }
                            filterCount++;
                            // 抢⚡️池数量
                            Integer[] ints = new Integer[filterBean.getWeight()];
                            // Weight copies of the ID go into the pool; for example, ID 7 with
                            // weight 3 adds 7, 7, 7. The current weight is used here, not the
                            // saved count. A negative weight makes the array allocation throw.
                            Arrays.fill(ints, filterBean.getFilterId());
                            pool.addAll(Arrays.asList(ints));

                            filterBeans.put(filterBean.getFilterId(), filterBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * 随机滤镜是否可以使用
     */
    public boolean isRandomFilterCanUse(FilterSelectionState state) {
        // With nothing loaded, or with no recent picks yet, every filter is allowed.
        if (filterCount == 0 || totalCount == 0) {
            return true;
        }

        if (recentFilters == null || recentFilters.isEmpty()) {
            return true;
        }
        //count*filterCount越大，recent_max越小；最近出现的滤镜不会被随机出来
        int recent_max = totalCount * RANDOM_FACTOR / (state.getCount()*filterCount);
        // recent_max = totalCount * 4 / (count * filterCount), clamped to 1..6. Example:
        // totalCount 20, filterCount 10 and count 2 give 80 / 20 = 4 recent entries to check;
        // count 1 gives 8, which is clamped to 6. A zero count makes the division throw
        // ArithmeticException.
        if (recent_max < 1 ) {
            recent_max = 1;
        } else if (recent_max > MAX_RECENT){
            recent_max = MAX_RECENT;
        }

        boolean canUse = true;

        // Only the newest recent_max entries are compared, since the list is kept newest first.
        for (int i = 0; i < recent_max && i < recentFilters.size(); i++) {
            int last = recentFilters.get(i);
            if (state.getPosition() == last) {
                canUse = false;
                break;
            }
        }

        Debug.j(LOG_TAG, ">>>isRandomFilterCanUse = " + canUse);
        return canUse;
    }


    /**
     * 记录选用的滤镜信息及使用次数
     */
    public void recordUsage(Context context, int filterId) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }

        // Non-positive IDs are ignored. filterBeans must already exist, so loadFilters has to have
        // run before this point.
        if (filterId <= 0) {
            return;
        }

        if (!filterBeans.containsKey(filterId)) {
            return;
        }

        FilterSelectionState curState = usageRecords.get(filterId);
        if (curState == null) {
            return;
        }
        // flags counts uses. The milestones fire only when flags equals exactly 5 or 15, so each
        // fires once per record while flags keeps rising.
        int flags = curState.getFlags() + 1;
        curState.setFlags(flags);

        boolean needSave = false;
        // On the fifth use the count goes up by one and one extra pool copy is added, which raises
        // this filter's odds.
        if (flags == 5) {
            // 幸运池 数量
            curState.setCount(curState.getCount() + 1);
            needSave = true;
            pool.add(filterId);
        }

        // On the fifteenth use, every record sharing this label gets count + 1 and an extra pool
        // copy, but only if all of them have reached 15. The scan stops at the first record still
        // below 15, so the bonus is granted when the last filter of the label reaches 15.
        if (flags == 15) {
            String label = curState.getLabel();
            // Without a label the method returns before any save.
            if (TextUtils.isEmpty(label)) {
                return;
            }

            //同类型组的滤镜都选中过了
            boolean statics = true;
            ArrayList<Integer> list = new ArrayList<>();
            for (FilterSelectionState state : usageRecords.values()) {
                if (label.equals(state.getLabel())) {
                    // 同类型
                    if (state.getFlags() < 15) {
                        // 还没到15
                        statics = false;
                        break;
                    }
                    list.add(state.getPosition());
                }
            }

            if (statics && !list.isEmpty()) {
                for (int i : list) {
                    FilterSelectionState state = usageRecords.get(i);
                    state.setCount(state.getCount() + 1);
                    pool.add(i);
                }

                needSave = true;
            }
        }

        // Records are saved only when a count changed. Flag increments made in between stay in
        // memory until then and are passed along with the whole map.
        if (needSave) {
            BeautyConfig.setRandomFilterBeans(context, usageRecords);
        }
    }


    public int randomFilterId() {

        int position = -1;
        // Returns -1 when loadFilters has not run or loaded nothing.
        if (pool == null || pool.isEmpty()) {
            return position;
        }

        try {
            // The index is uniform over the pool, so each ID's chance is its copy count divided by
            // the pool size.
            int num = new Random().nextInt(pool.size());
            Debug.j(LOG_TAG, ">>>randomFilter num=" + num);
            position = pool.get(num);

            FilterSelectionState state = usageRecords.get(position);
            if (!isRandomFilterCanUse(state)) {
                // When every pool ID is already recent, the list is cleared, so the retried draw
                // passes: an empty list allows anything. Otherwise the retry may hit another
                // blocked ID and recurse again.
                if (recentFilters.containsAll(pool)) {
                    recentFilters.clear();
                }
                return randomFilterId();
            }

            addRecent(state);

        } catch (Exception e) {
            Debug.b(LOG_TAG, e);
        }
        return position;
    }

    //FIFO队列，存少量最近用过的滤镜，随机时更难出现，避免重复
    public void addRecent(FilterSelectionState state) {
        if (state == null) {
            return;
        }
        if (recentFilters == null) {
            recentFilters = new ArrayList<>();
        }

        // Capped FIFO: when the list is full, the oldest entry at the end is dropped before the
        // newest goes to the front. Example: entries a..f with a newest, then adding g gives g, a,
        // b, c, d, e.
        if (recentFilters.size() == MAX_RECENT) {
            recentFilters.remove(MAX_RECENT - 1);
        }

        recentFilters.add(0, state.getPosition());
    }
}
