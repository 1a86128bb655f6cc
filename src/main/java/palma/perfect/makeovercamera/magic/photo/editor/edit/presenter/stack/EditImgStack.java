/*
 * Adds to the base undo stack a second per-step index that names a compare "original" image,
 * stored as compareOriImg<n>.jpg. pushFirstOriCacheImg must run first on an empty stack. It writes
 * the same image as both step 0 and compareOriImg0. pushCanvasCacheImg advances the original index
 * and stores a new original. pushCacheImg repeats the current original index for its step.
 * setIndexByStepQueue moves both indices together, so undo and redo restore the matching original
 * as well.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack;

import com.meitu.core.types.NativeBitmap;
import com.meitu.core.util.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑图片堆栈
 *
 */

public class EditImgStack extends BaseImgStack {
    /**
     * 原图的前缀
     */
    private static final String COMPARE_ORI_IMG_NAME = "compareOriImg";

    /**
     * 对应每一步骤，记录原图环加计数值
     */
    private List<Integer> mOriImgStepQueue;

    /**
     * 原图环加计数值
     */
    private int mOriLoopIndex = -1;

    public EditImgStack() {
        mOriImgStepQueue = new ArrayList<>(MAX_STEPS + 1);
    }

    /**
     * 获取本地原图路径
     *
     */
    private String getOriCachePath() {
        // Uses mOriLoopIndex, which is only correct after a push or after undo or redo has synced
        // it.
        return getCacheDir() + "/" + COMPARE_ORI_IMG_NAME + mOriLoopIndex
                + ".jpg";
    }

    /**
     * 清空数据
     */
    @Override
    public void clear() {
        super.clear();

        // Starts a fresh list and counter, so the next base image lands at index 0 again.
        mOriImgStepQueue = new ArrayList<>(MAX_STEPS + 1);
        mOriLoopIndex = -1;
    }

    /**
     * 获取原始图片的路径
     *
     */
    public String getFirstOriImgPath() {
        // Index 0 is written only by pushFirstOriCacheImg, because the original ring wraps back to
        // 1.
        return getCacheDir() + "/" + COMPARE_ORI_IMG_NAME + 0 + ".jpg";
    }

    /**
     * 获取原始图
     *
     */
    public boolean getOriImg(NativeBitmap nativeImg) {
        // Loads the original belonging to the current step, e.g. after undo to a plain
        // pushCacheImg step it loads the latest canvas original before that step.
        return CacheUtil.cache2image(getOriCachePath(), nativeImg);
    }

    /**
     * 压入图片
     *
     */
    @Override
    public boolean pushCacheImg(NativeBitmap nativeImg) {
        // 从末尾到当前步骤之后，依次清除
        while (mCurrentStep < mCurrentStepCount) {
            mStepQueue.remove(mCurrentStepCount);
            // Both lists are trimmed and shifted together so that position i in each list refers
            // to the same step.
            mOriImgStepQueue.remove(mCurrentStepCount);
            mCurrentStepCount--;
            mLoopIndex = mStepQueue.get(mCurrentStepCount).getIndex();
            mOriLoopIndex = mOriImgStepQueue.get(mCurrentStepCount);
        }

        if (mCurrentStep < MAX_STEPS) {
            mCurrentStep++;
            mCurrentStepCount = mCurrentStep;
        } else {
            mStepQueue.remove(1);
            mOriImgStepQueue.remove(1);
        }

        mLoopIndex++;

        if (mLoopIndex > MAX_STEPS) {
            mLoopIndex = 1;
        }

        mStepQueue.add(new ImageStackModel(mLoopIndex));
        // No new original is written here; the step reuses the current original index.
        mOriImgStepQueue.add(mOriLoopIndex);
        return CacheUtil.image2cache(nativeImg, getCachePath());
    }

    /**
     * 压入画布步骤图片
     *
     */
    public boolean pushCanvasCacheImg(NativeBitmap nativeImg,
            NativeBitmap compareNativeImg) {
        // 从末尾到当前步骤之后，依次清除
        while (mCurrentStep < mCurrentStepCount) {
            mStepQueue.remove(mCurrentStepCount);
            mOriImgStepQueue.remove(mCurrentStepCount);
            mCurrentStepCount--;
            mLoopIndex = mStepQueue.get(mCurrentStepCount).getIndex();
            mOriLoopIndex = mOriImgStepQueue.get(mCurrentStepCount);
        }

        if (mCurrentStep < MAX_STEPS) {
            mCurrentStep++;
            mCurrentStepCount = mCurrentStep;
        } else {
            mStepQueue.remove(1);
            mOriImgStepQueue.remove(1);
        }

        mLoopIndex++;

        if (mLoopIndex > MAX_STEPS) {
            mLoopIndex = 1;
        }

        // The original index uses the same ring of 1 to MAX_STEPS as the image index, so
        // compareOriImg0 is never overwritten.
        mOriLoopIndex++;

        if (mOriLoopIndex > MAX_STEPS) {
            mOriLoopIndex = 1;
        }

        mStepQueue.add(new ImageStackModel(mLoopIndex));
        mOriImgStepQueue.add(mOriLoopIndex);
        // 相比pushCacheImg,多存一份原图
        CacheUtil.image2cache(compareNativeImg, getOriCachePath());

        return CacheUtil.image2cache(nativeImg, getCachePath());
    }

    /**
     * 在压入第一张原图作为基准
     *
     */
    public boolean pushFirstOriCacheImg(NativeBitmap nativeImg) {
        // From the empty state (all -1) this gives step 0, image index 0 and original index 0.
        mCurrentStep++;
        mCurrentStepCount = mCurrentStep;
        mLoopIndex++;
        mOriLoopIndex++;

        mStepQueue.add(new ImageStackModel(mLoopIndex));
        mOriImgStepQueue.add(mOriLoopIndex);
        // 多压入一张原图
        CacheUtil.image2cache(nativeImg, getOriCachePath());

        return CacheUtil.image2cache(nativeImg, getCachePath());
    }

    /**
     * 根据当前栈中索引，获取图片堆栈索引号
     *
     */
    @Override
    protected void setIndexByStepQueue(int index) {
        super.setIndexByStepQueue(index);
        // Keeps mOriLoopIndex in step with mLoopIndex for undo and redo.
        mOriLoopIndex = mOriImgStepQueue.get(index);
    }
}
