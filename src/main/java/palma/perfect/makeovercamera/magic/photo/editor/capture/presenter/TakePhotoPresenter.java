/*
 * Turns a camera frame into a photo. handleCaptureRequest converts the frame's crop rectangle to
 * pixel coordinates and packs the current mirror, flash, mode and camera-type settings into a
 * CaptureRequest. It then either queues the request on the capture executor or holds it until the
 * filter screen sends a ConfirmEvent. On the executor, the frame is cropped and downscaled. The
 * normal path hands the raw bitmap back in a PictureResult, while the fast path runs face
 * detection, beauty, blur, dark corner and filter steps and writes a JPEG. Results and status go
 * out over EventBus, and analytics events record which beauty settings were on.
 */
package palma.perfect.makeovercamera.magic.photo.editor.capture.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Process;

import androidx.annotation.NonNull;

import analytics.event.track.core.EventTracker;
import com.android.component.mvp.framework.presenter.BasePresenter;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.PathUtils;
import com.makeup.library.common.util.PerfTimer;
import com.meitu.core.face.InterPoint;
import com.meitu.core.imageloader.ImageInfo;
import com.meitu.core.imageloader.MteImageLoader;
import com.meitu.core.processor.BlurProcessor;
import com.meitu.core.processor.DarkCornerProcessor;
import com.meitu.core.processor.ImageEditProcessor;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.camera.MTCamera;
import com.meitu.library.util.device.DimenUtils;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.data.CaptureRequest;
import palma.perfect.makeovercamera.magic.photo.editor.camera.data.PictureEntity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.PictureResult;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.StatusResult;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraFilterView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.TakePhotoView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.BeautyProcessor2;
import palma.perfect.makeovercamera.magic.photo.editor.capture.processing.BitmapCropper;
import palma.perfect.makeovercamera.magic.photo.editor.capture.processing.CaptureExecutors;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.RenderBootstrap;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.ConfirmEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.BeautyEffects.FaceResultCallback;
import palma.perfect.makeovercamera.magic.photo.editor.filtering.processor.FilterEffectProcessor;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

public class TakePhotoPresenter extends BasePresenter<TakePhotoView> {

    // Maximum number of capture tasks that may be pending in the executor
    private static int maxQueuedTasks = 3;
    private static String logTag = "TakePhotoPresenter";

    /**
     * Capture jobs run on this pool, off the caller's thread; canCapture reads its task counters
     * to throttle new shots.
     */
    private ThreadPoolExecutor executor;
    /**
     * mirrored, flashEnabled, captureMode and cameraType are copied into each CaptureRequest when
     * it is built, so changing them later does not affect a request already queued or held.
     */
    private boolean mirrored;
    private boolean flashEnabled;
    private int captureMode;
    private MTCamera.c_2 cameraType;
    /**
     * A fast request held while the filter view intercepts saving; only one is kept, so a second
     * intercepted capture replaces the first before it is confirmed.
     */
    private CaptureRequest pendingTask;
    /**
     * Set together with pendingTask; onMessageEvent acts only when both are set and clears this
     * flag first, so a repeated ConfirmEvent does not dispatch the same request twice.
     */
    private boolean filterPending;

    public TakePhotoPresenter() {
        executor = CaptureExecutors.getExecutor();
        // Registration lets onMessageEvent receive ConfirmEvent; unregister must be called to stop
        // delivery to this presenter.
        EventBus.getDefault().register(this);
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public boolean canCapture() {
        // The counter difference counts tasks submitted but not yet finished, running ones
        // included; for example 5 submitted and 2 completed gives 3, which is not below 3, so
        // capture is refused.
        return executor != null && (executor.getTaskCount() - executor.getCompletedTaskCount()) < maxQueuedTasks;
    }

    /**
     * Runs on the main thread when the filter screen confirms; a held capture is dropped if the
     * chosen filter is locked, otherwise it is sent to the executor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfirmEvent event) {
        if (pendingTask != null && filterPending) {
            filterPending = false;
            boolean blocked = getBehavior(CameraFilterView.class).isFilterLocked();
            if (blocked) {
                pendingTask = null;
            } else {
                dispatchCapture(pendingTask);
            }
        }
    }

    private void dispatchCapture(CaptureRequest request) {
        if (request != null) {
            executor.execute(() -> {
                // Raises the priority of the pool thread running this task; the setting stays on
                // that thread for later tasks too.
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                if (request.fast) fastCapture(request);
                else normalCapture(request);
                // Analytics run after either capture path finishes and read the beauty settings as
                // they are at that moment, not as they were when the shot was taken.
                reportUsedEffects(context);
            });
        }

    }


    /**
     * Crops only and hands the raw NativeBitmap to subscribers with the metadata needed to process
     * it later; no effects are applied and nothing is written to disk here.
     */
    private void normalCapture(CaptureRequest request) {
        DebugLog.info(logTag, "takePhotoProcess start");
        NativeBitmap bitmap = cutBitmap(request.scaledRect, request.frame);
        if (bitmap != null) {
            PictureEntity pictureEntity = new PictureEntity();
            pictureEntity.setOriSavePath(PathUtils.getOriSavePath());
            pictureEntity.setScreenOrientation(request.frame.g);
            pictureEntity.setFilterId(request.filterId);
            pictureEntity.setCurrentRatio(request.frame.b);
            pictureEntity.setTopMargin(request.topMargin);
            pictureEntity.setBottomMargin(request.bottomMargin);
            PictureResult result = new PictureResult(0, pictureEntity, bitmap);
            EventBus.getDefault().post(result);
        } else {
            // On failure, StatusResult(1) is followed by a PictureResult with no entity or bitmap,
            // so listeners waiting for a result still receive one.
            EventBus.getDefault().post(new StatusResult(1));
            EventBus.getDefault().post(new PictureResult(0));
        }
        onCaptureFinished(request);
        DebugLog.info(logTag, "takePhotoProcess normalCapture end");
    }


    private void fastCapture(CaptureRequest request) {
        DebugLog.info(logTag, "takePhotoProcess start " + request.toString());
        // StatusResult(0) is posted before the crop, so subscribers hear of the capture before any
        // image work starts.
        EventBus.getDefault().post(new StatusResult(0));
        NativeBitmap bitmap = cutBitmap(request.scaledRect, request.frame);
        if (request.saveToDisk) {
            String tmpSavePath = PathUtils.getOriSavePath();
            // The unprocessed crop is saved at JPEG quality 100 under the original-save path, and
            // the media-scan broadcast registers the file with the media store.
            MteImageLoader.saveImageToDisk(bitmap, tmpSavePath, 100, ImageInfo.ImageFormat.JPEG);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(tmpSavePath))));
        }
        processAndSave(bitmap, request);

        DebugLog.info(logTag, "takePhotoProcess fastCapture end");
    }

    public void setCameraType(MTCamera.c_2 cameraType) {
        this.cameraType = cameraType;
    }

    public void handleCaptureRequest(MTCamera.r recommendPreviewSize, MTCamera.n frame, int topMargin, int bottomMargin) {
        RectF rectF = new RectF();
        // For rotation 0 or 180 the crop rectangle scales directly; otherwise its axes swap.
        // Example at rotation 90 with frame.c (0.1, 0.2, 0.9, 0.8), b 1000 and a 750: left
        // 0.2*1000=200, top 0.1*750=75, right 0.8*1000=800, bottom 0.9*750=675.
        if (frame.g % 180 == 0) {
            rectF.left = frame.c.left * recommendPreviewSize.b;
            rectF.top = frame.c.top * recommendPreviewSize.a;
            rectF.right = frame.c.right * recommendPreviewSize.b;
            rectF.bottom = frame.c.bottom * recommendPreviewSize.a;
        } else {
            rectF.left = frame.c.top * recommendPreviewSize.b;
            rectF.top = frame.c.left * recommendPreviewSize.a;
            rectF.right = frame.c.bottom * recommendPreviewSize.b;
            rectF.bottom = frame.c.right * recommendPreviewSize.a;
        }
        CaptureRequest request = CaptureRequest.create(
                frame,
                rectF,
                cameraType,
                mirrored,
                flashEnabled,
                captureMode,
                topMargin,
                bottomMargin
        );
        // For fast requests an empty PictureResult is posted at once, before the request is queued
        // or held.
        if (request.fast)
            EventBus.getDefault().post(new PictureResult(0));
        // Only fast requests can be held; when the filter view intercepts saving, the request
        // waits in pendingTask for a ConfirmEvent instead of running now.
        if (request != null && request.fast && getBehavior(CameraFilterView.class).isFilterSaveIntercepted()) {
            pendingTask = request;
            filterPending = true;
        } else
            dispatchCapture(request);

    }


    @NonNull
    private NativeBitmap cutBitmap(RectF scaledRect, MTCamera.n frame) {
        int max = ImageConfig.getPictureSize(BaseApplication.a());
        int left = Math.round(scaledRect.left);
        int top = Math.round(scaledRect.top);
        int width = Math.round(scaledRect.width());
        int height = Math.round(scaledRect.height());
        // Scale is capped at 1, so crops are shrunk but never enlarged: with a picture size of
        // 2048, a 3000x4000 crop gets 2048/4000=0.512, while a 1000x1500 crop stays at 1.0.
        float scale = Math.min((float) max / Math.max(width, height), 1.0f);
        NativeBitmap bitmap = BitmapCropper.cropBitmap(left, top, width, height,
                frame.d, frame.g, frame.a, scale);
        // cropForRatio trims the bitmap in place after scaling, so its cut is measured against the
        // scaled size.
        cropForRatio(bitmap, frame.g);

        DebugLog.debug(logTag, "takePhotoProcess cutBitmap height " + bitmap.getHeight() + ", width " + bitmap.getWidth());
        return bitmap;
    }

    private void processAndSave(NativeBitmap bitmap, CaptureRequest request) {
        // The filter is looked up by request.filterId.
        int position = request.filterId;
        FilterBean filterData = FilterGroupCache.findFilterById(position);
        // applyEffects calls this synchronously on the same executor thread with the processed
        // bitmap; the bitmap is recycled after saving, so nothing may touch it once the callback
        // returns.
        applyEffects(context, bitmap, request, filterData, (faceData, resultBitmap) -> {
            String tmpSavePath = PathUtils.getSavePath();
            MteImageLoader.saveImageToDisk(resultBitmap, tmpSavePath, 100, ImageInfo.ImageFormat.JPEG);

            // StatusResult(2) carries the final path and is posted before the media-scan
            // broadcast.
            EventBus.getDefault().post(new StatusResult(2, tmpSavePath));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(tmpSavePath))));
            resultBitmap.recycle();
            onCaptureFinished(request);
        });
    }

    private void onCaptureFinished(CaptureRequest request) {
        // No post-capture work is done.
    }

    private void applyEffects(@NonNull Context context, @NonNull NativeBitmap bitmap, CaptureRequest request, FilterBean filterData, FaceResultCallback faceResultCallback) {
        long start = PerfTimer.start("beauty");
        boolean doBeauty = !request.isBeautyOff(context);
        boolean doBlur = request.blur;
        // The filter step needs a real filter (id 0 is the original) at a strength above 0.
        boolean doFilter = (filterData != null && filterData.getFilterId() > 0) && filterData.getAlpha() > 0;
        FaceData faceData = null;
        // Face detection runs only when some step will use it; faceData stays null otherwise.
        // InterPoint runs only when at least one face was found, and later steps receive faceData
        // even when it is null or empty.
        if (doBeauty || doFilter || doBlur) {
            faceData = FaceDetectHelper.getInstance().detectFacesData(bitmap);
            if (faceData != null && faceData.getFaceCount() > 0) {
                InterPoint interPoint = new InterPoint();
                interPoint.run(bitmap, faceData);
            }
        }

        if (doBeauty) {
            long beautyStartTime = System.currentTimeMillis();
            applyBeauty(bitmap, faceData);
            DebugLog.verbose(logTag, "new doBeauty cost time :" + (System.currentTimeMillis() - beautyStartTime));
        }
        if (doBlur) {
            BlurProcessor.filmFocus(bitmap, faceData, 0);
        }
        boolean applyDarkCorner = request.darkCorner;
        // A filter that does not support dark corner overrides the request's darkCorner flag.
        if (filterData != null && !filterData.isDarkCornerSupported()) {
            applyDarkCorner = false;
        }
        // With no filter, or a filter marked isDarkCornerFirst, the dark corner is drawn before
        // the filter; otherwise it is drawn after.
        boolean applyDarkCornerBeforeFilter = filterData == null || filterData.isDarkCornerFirst();
        // When filterData is null, applyDarkCorner returns at once, so with no filter no dark
        // corner is drawn in either position.
        if (applyDarkCornerBeforeFilter) {
            applyDarkCorner(bitmap, filterData, applyDarkCorner);
        }
        if (doFilter) FilterEffectProcessor.applyFilter(bitmap, faceData, filterData);
        if (!applyDarkCornerBeforeFilter) {
            applyDarkCorner(bitmap, filterData, applyDarkCorner);
        }

        // The callback gets the same bitmap, changed in place by every step above, and runs before
        // the timer stops and RenderBootstrap.initialize is called.
        if (faceResultCallback != null) {
            faceResultCallback.onFaceResult(faceData, bitmap);
        }
        PerfTimer.stop(start, PerfTimer.label("beauty"));
        RenderBootstrap.initialize();
    }

    private static void applyDarkCorner(@NonNull NativeBitmap bitmap, FilterBean filterData, boolean applyDarkCorner) {
        if (filterData == null || !applyDarkCorner)
            return;
        // Filter id 0 uses fixed style 1 at strength 0.8; other filters read the dark style name
        // and strength from their own filter config, and the style is loaded from assets/style/.
        if (filterData.getFilterId() == 0) {
            DarkCornerProcessor.darkCorner(bitmap, 1, 0.8f);
        } else {
            FilterData fData = FilterDataHelper.parserFilterData(filterData.getFilterPath(), filterData.getConfigPath());
            DarkCornerProcessor.darkCorner(bitmap, "assets/style/" + fData.getDarkStyle(), fData.getDarkAlpha());
        }
    }

    private void applyBeauty(@NonNull NativeBitmap bitmap, FaceData faceData) {
        // Beauty is applied to the bitmap in place, using a renderer proxy built from the
        // presenter's context.
        BeautyProcessor2.doBeautyOnCamera(bitmap, faceData, new BeautyRendererProxy(context));
    }

    private void cropForRatio(@NonNull NativeBitmap bitmap, int rotation) {
        // Crop the 3:4 picture down to the height visible between the top and bottom camera bars
        if (this.cameraType == MTCamera.d_2.e) {
            int topToolbarHeight = context.getResources().getDimensionPixelOffset(R.dimen.camera_top_height);
            int buttonHeight = context.getResources().getDimensionPixelOffset(R.dimen.camera_bottom_height);
            int cw = DimenUtils.getScreenHeight() - buttonHeight - topToolbarHeight;
            int w = DimenUtils.getScreenWidth();
            int ch = w / 3 * 4;//相机4：3时的高度
            int height = ch - cw;
            if (height > 0) {
                Rect cropRegion = new Rect();
                // The cut side depends on rotation: 90 cuts from the left, 180 from the top, 270
                // from the right, and any other value from the bottom. A 3000x4000 bitmap at
                // rotation 0 loses (int)(4000*40/1440)=111 rows and becomes 3000x3889.
                if (rotation == 90) {
                    cropRegion.set((int) (bitmap.getWidth() * height / Float.valueOf(ch).floatValue()), 0,
                            bitmap.getWidth(), bitmap.getHeight());
                } else if (rotation == 180) {
                    cropRegion.set(0, (int) (bitmap.getHeight() * height / Float.valueOf(ch).floatValue()),
                            bitmap.getWidth(), bitmap.getHeight());
                } else if (rotation == 270) {
                    int cutWidth = (int) (bitmap.getWidth() * height / Float.valueOf(ch));
                    cropRegion.set(0, 0, bitmap.getWidth() - cutWidth, bitmap.getHeight());
                } else {
                    int cutHeight = (int) (bitmap.getHeight() * height / Float.valueOf(ch));
                    cropRegion.left = 0;
                    cropRegion.top = 0;
                    cropRegion.right = bitmap.getWidth();
                    cropRegion.bottom = bitmap.getHeight() - cutHeight;
                }
                ImageEditProcessor.cut(bitmap, cropRegion);
            }

        }
    }

    /**
     * Logs one event per beauty setting that is on: smoothing above 0, eye brightening, a non-zero
     * skin tone mode, dark circle removal and teeth whitening; one photo may send several events
     * or none.
     */
    private void reportUsedEffects(Context context) {
        if (BeautyConfig.getSmoothLevel(context) > 0)
            EventTracker.logEvent("camera_photo_taken_bm_smooth");
        if (BeautyConfig.isEnlightEyesEnabled(context))
            EventTracker.logEvent("camera_photo_taken_bm_brighten");
        if (BeautyConfig.getAdjustSkinMode(context) != 0)
            EventTracker.logEvent("camera_photo_taken_bm_tone");
        if (BeautyConfig.isRemoveDarkCircleEnabled(context))
            EventTracker.logEvent("camera_photo_taken_bm_dark_circle");
        if (BeautyConfig.isWhiteTeethEnabled(context))
            EventTracker.logEvent("camera_photo_taken_bm_whiten");
    }
}
