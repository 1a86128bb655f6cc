/*
 * Holds one step entry: the cache file index and an optional statistics mode, which defaults to
 * MODE_NULL.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack;

import java.io.Serializable;

/**
 * 栈对象模型，每个栈的对象包含图片索引值以及统计模式值
 */
public class ImageStackModel implements Serializable {
    /**
     * 统计模式值
     */
    private int statisticsMode = MODE_NULL;

    /**
     * The default mode; stacks push it when no statistics mode is given.
     */
    public static final int MODE_NULL = -1;

    /**
     * 图片在栈中的位置索引值
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public int getStatisticsMode() {
        return statisticsMode;
    }

    /**
     * Leaves statisticsMode at MODE_NULL.
     */
    public ImageStackModel(int index) {
        this.index = index;
    }

    public ImageStackModel(int index, int statisticsMode) {
        this.index = index;
        this.statisticsMode = statisticsMode;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
