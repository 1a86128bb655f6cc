/*
 * Startup task base whose final i() runs the parent's i(), then hands the Context from
 * BaseApplication.a() to onInit, so subclasses implement only onInit.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

/**
 * 应用初始化任务
 */

public abstract class ApplicationInitTask extends BaseTask {

    public ApplicationInitTask(String taskName, boolean sync) {
        super(taskName, sync);
    }

    @Override
    public final void i() {
        super.i();

        Context context = BaseApplication.a();
        onInit(context);
    }

    protected abstract void onInit(Context context);
}
