/*
 * Keeps an undo/redo history of images as JPEG files in a cache directory. mStepQueue maps each
 * step position to a file index. Index 0 holds the first image, and later steps cycle through
 * indices 1 to MAX_STEPS, so at most 11 files exist. Pushing a new step discards any redo steps.
 * Once full, pushing drops the oldest step after the base, and undo or redo points mLoopIndex at
 * the target step's file before loading it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.PathUtils;
import com.meitu.core.types.NativeBitmap;
import com.meitu.core.util.CacheUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片堆栈基类
 *
 */

public class BaseImgStack implements Serializable {
    /**
     * 最大步骤数
     */
    protected static final int MAX_STEPS = 10;

    /**
     * 序列号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 当前步骤数
     */
    protected int mCurrentStepCount = -1;

    /**
     * 当前步骤
     */
    protected int mCurrentStep = -1;

    /**
     * 环加计数值
     */
    protected int mLoopIndex = -1;

    /**
     * 对应每一步骤，记录环加计数值
     */
    protected List<ImageStackModel> mStepQueue = new ArrayList<>(MAX_STEPS + 1);

    /**
     * 所有缓存本地文件所在目录路径
     */
    protected String mCacheDir = null;

    /**
     * 能否重做
     *
     * @return true表示能，false表示不能
     */
    public boolean canRedo() {
        // Steps above mCurrentStep up to mCurrentStepCount are the ones left behind by undo.
        return mCurrentStep < mCurrentStepCount;
    }

    /**
     * 能否撤销
     *
     * @return true表示能，false表示不能
     */
    public boolean canUndo() {
        // Step 0 is the base image, so undo stops at 1 and never goes back past the first pushed
        // image.
        return mCurrentStep > 0;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // The path is captured before mCacheDir is nulled because the deletion runs later on the
        // disk IO executor. The fields are reset right away, so the stack is empty as soon as the
        // call returns.
        final String cacheDir = getCacheDir();
        AppExecutors.getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDir(cacheDir);
            }
        });

        mCacheDir = null;
        mStepQueue.clear();
        mLoopIndex = -1;
        mCurrentStepCount = -1;
        mCurrentStep = -1;
    }

    /**
     * 获取本地文件所在目录路径
     */
    protected String getCacheDir() {
        if (mCacheDir == null) {
            mCacheDir = PathUtils.getImgCacheDir();

            File dir = new File(mCacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return mCacheDir;
    }

    /**
     * 获取本地文件路径
     *
     */
    protected String getCachePath() {
        // The file name comes from the ring index, not the step, e.g. a loop index of 3 gives
        // "<dir>/3.jpg".
        return getCacheDir() + "/" + mLoopIndex + ".jpg";
    }

    /**
     * 获取当前步骤图片
     *
     */
    public NativeBitmap getCurrentCacheImg() {
        // A 1x1 bitmap serves as the target, and cache2image fills it from the current step's
        // file.
        NativeBitmap bitmap = NativeBitmap.createBitmap(1, 1);
        CacheUtil.cache2image(getCachePath(), bitmap);
        return bitmap;
    }

    public boolean hasIncludeStaMode(int staMode) {
        // Scans only steps 0 through mCurrentStep, so modes on undone steps are ignored. When the
        // stack is empty (step -1) the loop does not run and false is returned.
        if (mCurrentStep < mStepQueue.size()) {
            for (int i = 0; i <= mCurrentStep; ++i) {
                if (mStepQueue.get(i).getStatisticsMode() == staMode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 压入图片
     *
     */
    public boolean pushCacheImg(NativeBitmap nativeImg) {
        return pushCacheImg(nativeImg, ImageStackModel.MODE_NULL);
    }

    public boolean pushCacheImg(NativeBitmap nativeImg, int statisticsMode) {
        // 从末尾到当前步骤之后，依次清除
        while (mCurrentStep < mCurrentStepCount) {
            // Truncating sets mLoopIndex to the new last entry's index, so the next increment
            // reuses the freed file. E.g. count 5 and step 3 removes entries 5 and 4 and leaves
            // mLoopIndex at entry 3's index.
            mStepQueue.remove(mCurrentStepCount);
            mCurrentStepCount--;
            mLoopIndex = mStepQueue.get(mCurrentStepCount).getIndex();
        }

        if (mCurrentStep < MAX_STEPS) {
            mCurrentStep++;
            mCurrentStepCount = mCurrentStep;
        } else {
            // When full (step 10), entry 1 is removed so entry 0 stays. The queue keeps 11
            // entries, and the step counters stay at 10.
            mStepQueue.remove(1);
        }

        mLoopIndex++;

        if (mLoopIndex > MAX_STEPS) {
            // Wraps 11 back to 1, which overwrites the file of the entry just removed from
            // position 1. File 0 is never reused.
            mLoopIndex = 1;
        }

        mStepQueue.add(new ImageStackModel(mLoopIndex, statisticsMode));

        return CacheUtil.image2cache(nativeImg, getCachePath());
    }

    /**
     * 重做
     *
     */
    public boolean redo(NativeBitmap nativeImg) {
        if (!canRedo()) {
            return false;
        }

        // Sets mLoopIndex to the next step's file before loading. The step moves forward only when
        // the load succeeds.
        setIndexByStepQueue(mCurrentStep + 1);

        if (CacheUtil.cache2image(getCachePath(), nativeImg)) {
            mCurrentStep++;
            return true;
        }

        return false;
    }

    /**
     * 根据当前栈中索引，获取图片堆栈索引号
     *
     */
    protected void setIndexByStepQueue(int index) {
        // Subclasses override this to sync their extra per-step state, and undo and redo reach
        // that state through this call.
        mLoopIndex = mStepQueue.get(index).getIndex();
    }

    /**
     * 撤销
     *
     */
    public boolean undo(NativeBitmap nativeImg) {
        if (!canUndo()) {
            return false;
        }

        // Mirrors redo: mLoopIndex points at the previous step's file, and mCurrentStep drops only
        // after a successful load.
        setIndexByStepQueue(mCurrentStep - 1);

        if (CacheUtil.cache2image(getCachePath(), nativeImg)) {
            mCurrentStep--;
            return true;
        }
        return false;
    }
}
