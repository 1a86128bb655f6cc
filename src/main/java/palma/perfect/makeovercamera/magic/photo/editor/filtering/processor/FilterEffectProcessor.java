/*
 * Applies a filter to a NativeBitmap in place. applyFilter parses the filter's plist config from
 * the app assets and reads EnableFilterOnline from its first dictionary. When that flag is true,
 * it calls the native online renderer with the material and config paths. Otherwise it parses
 * FilterData and runs a GL pass through applyBeautyFilter. That method queues an upload task and a
 * readback task on a FilterEffect GL thread, blocks the caller on a latch until the readback
 * replaces the bitmap's image, then stops the GL thread. The bean's alpha is read as a percentage
 * and divided by 100.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filtering.processor;

import android.text.TextUtils;
import android.util.Log;

import com.makeup.library.common.util.DebugLog;
import com.meitu.core.parse.MteDict;
import com.meitu.core.parse.MtePlistParser;
import com.meitu.core.processor.FilterProcessor;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.application.BaseApplication;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;
import com.meitu.render.b_2;

import java.util.concurrent.CountDownLatch;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.startup.FilterEffect;
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLRenderer;
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLThread;

public class FilterEffectProcessor {
    private static String TAG = "d";

    public static void applyFilter(NativeBitmap nativeBitmap, FaceData faceData, FilterBean filterBean) {
        // A null bean or an empty config path makes this a no-op and leaves the bitmap unchanged.
        if (filterBean != null && !TextUtils.isEmpty(filterBean.getConfigPath())) {
            MtePlistParser parser = new MtePlistParser();
            MteDict mteDict = parser.parse(filterBean.getConfigPath(), BaseApplication.b().getResources().getAssets());
            if (mteDict != null) {
                // Only the first entry of the parsed plist is read, and it is cast to a
                // dictionary.
                MteDict rootDict = (MteDict) mteDict.objectForIndex(0);
                boolean enableFilterOnline = rootDict.booleanValueForKey("EnableFilterOnline");
                Log.i("FilterEffectProcessor", "enableFilterOnline :" + enableFilterOnline);
                //If it is an online filter.
                if (enableFilterOnline) {
                    // Alpha is scaled from a percentage, so a bean alpha of 75 renders at 0.75.
                    FilterProcessor.renderProc_online(nativeBitmap, faceData, filterBean.getOnlineMaterialPath(), filterBean.getOnlineConfigPath(), filterBean.getAlpha() / 100f);
                } else {
                    FilterData filterData = FilterDataHelper.parserFilterData(filterBean.getFilterPath(), filterBean.getConfigPath(), filterBean.getFilterId(), 0);
                    applyBeautyFilter(nativeBitmap, faceData, filterData, filterBean.getAlpha() / 100f);
                }
            }
        }
    }

    private static void applyBeautyFilter(NativeBitmap oriBitmap, FaceData faceData, FilterData filterData, float filterAlpha) {
        if (oriBitmap == null) {
            DebugLog.debug(TAG, "doFilterBeauty oriBitmap is null.");
            return;
        }

        DebugLog.info(TAG, "doFilterBeauty start.");

        // A count of one is released by the readback callback, letting this thread wait for the GL
        // thread's result.
        final CountDownLatch syncSignal = new CountDownLatch(1);
        b_2 renderer = new b_2();
        FilterEffect filterGLSurface = new FilterEffect(oriBitmap.getWidth(), oriBitmap.getHeight(), renderer, filterData, filterAlpha);
        filterGLSurface.setFaceData(faceData);

        // Uploading the source pixels is queued before the readback task, which needs the texture
        // to exist.
        filterGLSurface.queueEvent((GLThread.GLTaskCallback) ready -> filterGLSurface.uploadBitmap(oriBitmap.getImage(), true));


        filterGLSurface.queueEvent((GLThread.GLTaskCallback) ready -> {
            filterGLSurface.releaseResultTexture();
            // The result texture is released before requesting a new result bitmap.
            filterGLSurface.requestBitmap((GLRenderer.ResultCallback) bitmap -> {
                // Swapping the image into the caller's NativeBitmap is how the filtered result
                // reaches applyFilter's caller.
                oriBitmap.setImage(bitmap);
                syncSignal.countDown();
            });
        });

        try {
            // This blocks the calling thread until the readback arrives. On interrupt, only a
            // stack trace is printed and the method goes on to stop the GL thread whether or not
            // the result came back.
            syncSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The GL thread is stopped only after the wait, so queued tasks get their chance to run
        // first.
        filterGLSurface.stopGlThread();
        DebugLog.info(TAG, "doFilterBeauty filterGLSurface onDestroy.");

        DebugLog.info(TAG, "doFilterBeauty end.");
    }
}
