/*
 * Initializes the core imaging SDK pieces and starts a country lookup. onInit sets preference
 * defaults, then initializes MteApplication, AppUtils, ImageSegmentExecutor, MtSecret and the Skia
 * image loader, and preloads camera sizes. After that it posts locateCountry to the main thread.
 * The lookup is given SIM, then TIMEZONE as its types. Its success callback stores the country
 * code every time, but the Asia flag and the English country name only on the first success.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import com.meitu.core.MteApplication;
import com.meitu.core.imageloader.MteSkiaImageLoader;
import com.meitu.countrylocation.Localizer;
import com.meitu.countrylocation.LocationBean;
import com.meitu.countrylocation.d_2;
import com.meitu.countrylocation.e_2;
import com.meitu.countrylocation.f;
import com.meitu.library.application.BaseApplication;
import com.meitu.secret.MtSecret;
import com.makeup.library.common.util.DebugLog;

import palma.perfect.makeovercamera.magic.photo.editor.camera.size.CameraSizeLoader;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.ImageSegmentExecutor;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;

public class MtSdkInitTask extends ApplicationInitTask {

    public MtSdkInitTask(int seq) {
        super(MtSdkInitTask.class.getName(), false);
        setPriority(seq);
    }

    private void locateCountry(Context context) {
        Localizer.Type[] priorities = new Localizer.Type[]{Localizer.Type.SIM, Localizer.Type.TIMEZONE};
        f config = new f();
        config.c(5000);
        final d_2 localizer = new d_2(context, config, priorities);
        localizer.a(new e_2() {
            @Override
            public void a() {

            }

            @Override
            public void a(double lat, double lng) {
            }

            @Override
            public void a(Localizer.Type type, String country, LocationBean bean) {
                // The isCountryLocated guard keeps the Asia flag and the English country name from
                // the first result. Later results only refresh the country code below.
                if (!PreferenceHelper.isCountryLocated(context)) {
                    // The comparison ignores case, so "ASIA" and "asia" both set the flag.
                    PreferenceHelper.setAsia(context, bean.getContinent_en().equalsIgnoreCase("Asia"));
                    PreferenceHelper.setCountryLocated(context, true);
                    PreferenceHelper.setCountryEn(context, bean.getCountry_en());
                }
                DebugLog.debug("MTSDKInitTask", "onSuccessed Country_code :" + bean.getCountry_code() + ", Continent :" + bean.getContinent_en());
                PreferenceHelper.setCountryCode(context, bean.getCountry_code());
            }

            @Override
            public void onFailed() {
            }
        });
        localizer.f();
    }

    @Override
    protected void onInit(Context context) {

        PreferenceHelper.initDefaults(context);
        MteApplication.getInstance().init(BaseApplication.a());
        AppUtils.setup(BaseApplication.a());
        ImageSegmentExecutor.init(BaseApplication.a());
        MtSecret.a(context);

        new MteSkiaImageLoader().init(context);

        CameraSizeLoader.preload();

        // locateCountry runs on the main thread and captures the context passed to onInit.
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                locateCountry(context);
            }
        });
    }
}
