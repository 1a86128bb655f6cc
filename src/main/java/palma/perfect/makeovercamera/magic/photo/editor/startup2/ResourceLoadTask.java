/*
 * Base for resource-loading tasks created with sync false; its final i() logs one line and passes
 * the Context from BaseApplication.a() to onInit without calling super.i().
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import com.makeup.library.common.util.DebugLog;
import com.meitu.library.application.BaseApplication;

/**
 * 资源加载任务
 */

public abstract class ResourceLoadTask extends BaseTask {

    private static final String logTag = "ResourceLoadTask";

    public ResourceLoadTask(String taskName) {
        super(taskName, false);
    }

    @Override
    public final void i() {
        DebugLog.info(logTag, "load resource...");
        onInit(BaseApplication.a());
    }

    protected abstract void onInit(Context context);
}
