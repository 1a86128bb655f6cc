/*
 * Subclass of m whose constructors pass a name, priority or sync flag straight to the parent, with
 * an empty i() override.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

/**
 * 基础任务
 */

public class BaseTask extends com.alibaba.android.alpha.m {

    public BaseTask(String taskName) {
        super(taskName);
    }

    public BaseTask(String taskName, int priority) {
        super(taskName, priority);
    }

    public BaseTask(String taskName, boolean sync) {
        super(taskName, sync);
    }

    @Override
    public void i() {
    }
}
