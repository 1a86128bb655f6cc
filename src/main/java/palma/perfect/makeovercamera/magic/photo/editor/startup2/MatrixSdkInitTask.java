/*
 * Configures and starts the Matrix library with a trace client and an IO canary, both fed by
 * MatrixDynamicConfig. That config returns the caller's defaults except for a few overridden int
 * and long keys. onInit creates a builder from the result of BaseApplication.a() and a
 * MatrixPluginListener, passes both plugins to it, and hands the built result to
 * com.tencent.matrix.b_2.a. Only after that does it start the two plugins.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import com.makeup.library.common.optimize.MatrixEnum;
import com.makeup.library.common.optimize.MatrixPluginListener;
import com.meitu.library.application.BaseApplication;
import com.tencent.matrix.util.a_2;
import com.tencent.mrs.plugin.IDynamicConfig;

/**
 * 初始化 Matrix
 */
public class MatrixSdkInitTask extends SyncInitTask {
    private static final String LOG_TAG = "MatrixSdkInitTask";

    public MatrixSdkInitTask() {
        super(MatrixSdkInitTask.class.getName());
    }

    @Override
    protected void onInit(Context context) {
        a_2.b();

        MatrixDynamicConfig dynamicConfig = new MatrixDynamicConfig();

        // isFpsEnabled is fixed at false and isTraceEnabled at true. So the trace builder gets
        // false through c(...) and true through b, a and d.
        boolean IS_LOG_ENABLE = dynamicConfig.isFpsEnabled();
        boolean ENABLE_TRACE = dynamicConfig.isTraceEnabled();

        com.tencent.matrix.b_2.b_3 builder = new com.tencent.matrix.b_2.b_3(BaseApplication.a());
        builder.a(new MatrixPluginListener(context));

        //Trace 扫描
        com.tencent.matrix.trace.c.b_2.b_3 traceConfigBuilder = new com.tencent.matrix.trace.c.b_2.b_3()
                .a(dynamicConfig)
                .c(IS_LOG_ENABLE)
                .b(ENABLE_TRACE)
                .a(ENABLE_TRACE)
                .d(ENABLE_TRACE)
                .a("palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity;");

        traceConfigBuilder.e(true);
        traceConfigBuilder.f(false);

        com.tencent.matrix.trace.c.b_2 traceConfig = traceConfigBuilder.a();
        com.tencent.matrix.trace.b_2 traceClient = new com.tencent.matrix.trace.b_2(traceConfig);
        builder.a(traceClient);

        // IO 扫描
        com.tencent.matrix.iocanary.b_2 ioCanary = new com.tencent.matrix.iocanary.b_2(
                new com.tencent.matrix.iocanary.c.a_2.b_2()
                        .a(dynamicConfig)
                        .a());
        builder.a(ioCanary);

        //启动 matrix
        com.tencent.matrix.b_2.a(builder.a());
        // Both plugins are started only after the built configuration has been passed to
        // com.tencent.matrix.b_2.a.
        traceClient.start();
        ioCanary.start();
    }

    /**
     * The string, boolean and float lookups always return the caller's default. Only the int and
     * long lookups override specific keys and return the default for every other key.
     */
    private class MatrixDynamicConfig implements IDynamicConfig {

        @Override
        public String get(String key, String defStr)
        {
            return defStr;
        }

        @Override
        public boolean a(String key, boolean defVal)
        {
            return defVal;
        }

        /**
         * Overrides three int keys: max detect times becomes 2, and this change is logged with the
         * old value; the FPS report threshold becomes 10000; the FPS time slice becomes 12000. Any
         * other key returns defVal unchanged.
         */
        @Override
        public int a(String key, int defVal)
        {
            if (MatrixEnum.clicfg_matrix_resource_max_detect_times.name().equals(key))
            {
                final int value = 2;
                com.tencent.matrix.util.b_2.c(LOG_TAG, "key:" + key + ", before change:" + defVal + ", after change, value:" + value);
                return value;
            }
            else if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name()
                    .equals(key))
            {
                //fps 上报阈值
                final int value = 10000;
                return value;
            }
            else if (MatrixEnum.clicfg_matrix_trace_fps_time_slice.name().equals(key))
            {
                //fps 检测时间窗口
                final int value = 12000;
                return value;
            }
            return defVal;
        }

        /**
         * The long variant overrides the FPS report threshold to 10000, matching the int variant,
         * and the detect interval to 2000 ms, which is logged. A long query for the time slice or
         * max detect times returns the default.
         */
        @Override
        public long a(String key, long defVal)
        {
            if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key))
            {
                //fps 上报阈值
                final long value = 10000;
                return value;
            }
            if (MatrixEnum.clicfg_matrix_resource_detect_interval_millis.name().equals(key))
            {
                final long value = 2000;
                com.tencent.matrix.util.b_2.c(LOG_TAG, key + ", before change:" + defVal + ", after change, value:" + value);
                return value;
            }
            return defVal;
        }

        @Override
        public float a(String key, float defVal)
        {
            return defVal;
        }

        /**
         * These fixed switches are read once in onInit; changing them changes the flags passed to
         * the trace builder.
         */
        public boolean isFpsEnabled()
        {
            return false;
        }

        public boolean isTraceEnabled()
        {
            return true;
        }
    }
}
