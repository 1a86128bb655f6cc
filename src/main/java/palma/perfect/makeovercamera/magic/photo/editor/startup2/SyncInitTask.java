/*
 * Application init task base that always passes sync true to its parent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

/**
 * 需要同步初始化的实现此类
 */
public abstract class SyncInitTask extends ApplicationInitTask {

    public SyncInitTask(String taskName) {
        super(taskName, true);
    }
}
