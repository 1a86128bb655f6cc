/*
 * Runs with sync off at a caller-given priority. It deletes expired logs, passes the cache
 * directory, log directory and log prefix to Xlog.a, turns console output off, then hands a new
 * Xlog to Log.a.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import palma.perfect.makeovercamera.magic.photo.editor.common.util.LogUtils;

public class XlogInitTask extends ApplicationInitTask {

    public XlogInitTask(int priority) {
        super(XlogInitTask.class.getName(), false);
        a(priority);
    }

    @Override
    protected void onInit(Context context) {
        LogUtils.deleteExpiredLogs();
        String logDir = LogUtils.getLogDirPath();
        Xlog.a(true,
                2,
                0,
                LogUtils.getCacheDirPath(context),
                logDir,
                LogUtils.getLogPrefix(),
                "");
        Xlog.setConsoleLogOpen(false);

        Log.a(new Xlog());
    }
}
