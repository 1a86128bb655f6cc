/*
 * Reuses the base undo/redo stack with a separate function cache directory, and exposes the
 * current step and the step limit.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack;

import com.makeup.library.common.util.PathUtils;

import java.io.File;

/**
 * 功能图片堆栈
 *
 */

public class FunctionImgStack extends BaseImgStack {

    /**
     * 获取本地文件所在目录路径
     */
    @Override
    protected String getCacheDir() {
        if (mCacheDir == null) {
            mCacheDir = PathUtils.getFunctionCacheDir();

            File dir = new File(mCacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return mCacheDir;
    }

    public int getCurrentStep() {
        return mCurrentStep;
    }

    /**
     * The same value as BaseImgStack's MAX_STEPS, e.g. for UI step limits.
     */
    public int getMaxStep() {
        return MAX_STEPS;
    }
}
