/*
 * Manages the filter cache directory; building the stack deletes any filter cache files already
 * there.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack;

import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.PathUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 滤镜图片堆栈
 *
 */

public class FilterImgStack implements Serializable {
    private String mCacheDir = null;

    public FilterImgStack() {
        clear();
    }

    private String getCacheDir() {
        if (mCacheDir == null) {
            mCacheDir = PathUtils.getFilterCacheDir();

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
    private String getCachePath(int index) {
        return getCacheDir() + "/" + index + ".jpg";
    }

    public void clear() {
        // getCacheDir recreates the directory just before it is deleted, and mCacheDir is then
        // nulled so the next call creates it again.
        FileUtils.deleteDir(getCacheDir());
        mCacheDir = null;
    }
}
