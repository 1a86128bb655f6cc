/*
 * Base for startup tasks: execute() calls the subclass's onInit with the result of
 * BaseApplication.a(). The constructors pass the name, and optionally the main-thread flag, to
 * BaseTask.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

/**
 * 初始化任务提供执行基本任务实体
 *
 */
abstract public class ContextInitTask extends BaseTask {
    protected abstract void onInit(Context context);

    public ContextInitTask(String name) {
        super(name);
    }

    @Override
    public void execute() {
        onInit(BaseApplication.a());
    }

    public ContextInitTask(String name, boolean isRunOnMainThread) {
        super(name, isRunOnMainThread);
    }
}
