/*
 * Drives a beauty-retouch screen. init detects faces on a background thread, builds a chain of
 * three render filters, hands them to a renderer, and then reports to the view on the main thread.
 * Slider and toggle calls (setItemValue, setItemEnabled, onEnableChanged) change the item list
 * inherited from the base presenter, push each changed item into skinSmoothFilter and call w() on
 * the renderer. Several entry points return early until init has created the renderer. init
 * registers with EventBus and onDestroy unregisters, so the two calls must be paired.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.MTGLSurfaceView;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.event.track.core.EventTracker;

import palma.perfect.makeovercamera.magic.photo.editor.common.FaceDataConverter;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter.BeautyMagicItem;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.ImageSegmentExecutor;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.MagicBeautyView;
import palma.perfect.makeovercamera.magic.photo.editor.beautymagic.MagicBeautyRenderer;
import palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render.BeautyKernelRender;
import palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render.BeautyRender;
import palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render.BeautyRteffectRender;
import palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render.BeautySculptRender;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;

public class MagicBeautyPresenter extends BeautyMagicPresenter
{

    /**
     * Set to the wall-clock time on each init call; being public and static, it is shared by all
     * instances.
     */
    public static long startTimeMillis = 0;
    /**
     * Strength levels for the visibility-13 item. setItemValue uses the slider value as an index
     * here and findStepIndex maps back, so valid indexes run from 0 to 7. Index 0 is zero
     * strength, 1 to 4 are negative and 5 to 7 are positive.
     */
    private static final float[] STRENGTH_STEPS = new float[]
            {
                    0,
                    -1.25f,
                    -0.75f,
                    -0.5f,
                    -0.25f,
                    0.25f,
                    0.5f,
                    0.75f,
            };
    /**
     * Created on the background thread in init and null until then.
     */
    private BeautySculptRender faceShapeFilter;
    private BeautyRteffectRender skinSmoothFilter;
    /**
     * Created only when getCurrentMakeup returns a bean, so it may be null. It is still passed
     * into faceShapeFilter and placed last in the renderer's filter array.
     */
    private BeautyKernelRender makeupFilter;
    private static final float DEFAULT_VALUE = 0f;
    /**
     * 非拖动滑竿过程中，第一次的默认值
     */
    private static final float DEFAULT_FACE_WIDTH = -0.75f;
    /**
     * Null until init's background task reaches it; the null checks in the public methods depend
     * on this.
     */
    private MagicBeautyRenderer renderer;
    private static final String TAG = "MagicBeautyRenderPresenter";

    public void init(Context context, Bundle bundle, MTGLSurfaceView glView, NativeBitmap bitmap)
    {
        EventBus.getDefault().register(this);
        startTimeMillis = System.currentTimeMillis();
        // Face detection and filter construction run off the main thread, and every view callback
        // is posted back through ThreadHelper.runOnMainThread.
        AppExecutors.background().execute(() ->
        {
            if (bitmap == null)
            {
                ThreadHelper.runOnMainThread(() ->
                {
                    ((MagicBeautyView) getMvpView()).onInitFailed();
                });
                return;
            }
            MTFaceData faceDetectResult = FaceDetectHelper.getInstance()
                    .detectMTFaces(bitmap);
            // Finding no face only shows the empty view; setup still goes on to build the filters
            // and the renderer.
            if (faceDetectResult.getFaceCounts() < 1)
            {
                ThreadHelper.runOnMainThread(() ->
                {
                    ((MagicBeautyView) getMvpView()).showFaceDetectEmptyView();
                });
            }
            FaceData faceData = FaceDataConverter.convert(faceDetectResult);

            MakeupBean makeupBean = getCurrentMakeup();
            if (makeupBean != null)
            {
                ImageSegmentExecutor.init(context);
                makeupFilter = new BeautyKernelRender(context, null, faceDetectResult, makeupBean, bitmap);
                // Restores makeup filter state that onSaveInstanceState wrote into the bundle.
                makeupFilter.restoreState(bundle);
            }

            // This callback posts applyFilterItems to the main thread, so the current item options
            // are reapplied whenever the sculpt filter invokes it.
            faceShapeFilter = new BeautySculptRender(context, makeupFilter, faceData,
                    () -> ThreadHelper.runOnMainThread(() -> applyFilterItems()));
            // Each filter takes the one built before it as its second argument: makeup (or null),
            // then face shape, then this one.
            skinSmoothFilter = new BeautyRteffectRender(context, faceShapeFilter, faceData, bitmap);

            renderer=new MagicBeautyRenderer(context, glView);
            // The order is skinSmoothFilter, faceShapeFilter, makeupFilter; the last slot holds
            // null when no makeup bean was found.
            renderer.setFilters(new BeautyRender[]{skinSmoothFilter, faceShapeFilter, makeupFilter});
            renderer.w();
            ThreadHelper.runOnMainThread(() ->
            {
                ((MagicBeautyView) getMvpView()).onInitFinish();
            });
        });

    }

    public void setItemEnabled(boolean z)
    {
        if (renderer == null)
        {
            return;
        }
        // Acts only when the enabled flag actually changes; the button updates at the end run
        // either way.
        if (selectedItem != null && selectedItem.animated != z)
        {
            // Enabling item 15 sets its ratio to DEFAULT_FACE_WIDTH (-0.75) and disabling sets it
            // to 0. The visibility-2 row is refreshed as well, because applyFilterItems links the
            // two items.
            if (15 == selectedItem.visibility)
            {
                int topItemPos = findItemIndex(2);
                if (topItemPos != -1)
                {
                    adapter.notifyItemChanged(topItemPos);
                }
                selectedItem.ratio = z ? DEFAULT_FACE_WIDTH : DEFAULT_VALUE;
            }
            selectedItem.animated = z;
            adapter.notifyItemChanged(selectedIndex);
            skinSmoothFilter.applyOption(selectedItem);
            renderer.w();
        }
        getMvpView().updateResetButton();
        getMvpView().updateButtonStatus();
    }

    public void onEnableChanged(boolean z)
    {
        // 首先设置所有按钮的选中状态
        setAllChecked(z);

        // 将选中状态一级一级的传给滤镜
        applyFilterItems();
    }

    /**
     * Reapplies every item in list order. Once a visibility-2 item with a nonzero ratio is seen,
     * later visibility-15 items are skipped; for example, ratio 0.3 on item 2 means item 15 is not
     * sent to the filter. A visibility-15 item placed before item 2 is still applied. A null or
     * empty list returns before the renderer is touched.
     */
    private void applyFilterItems()
    {
        if (items == null || items.isEmpty())
        {
            return;
        }
        boolean z = false;
        for (Iterator<BeautyMagicItem> iterator = items.iterator(); iterator.hasNext(); )
        {
            BeautyMagicItem beautyMagicItem = iterator.next();
            if (beautyMagicItem.visibility == 2)
            {
                z = beautyMagicItem.ratio != DEFAULT_VALUE;
            } else if (beautyMagicItem.visibility == 15 && z)
            {
                // 已调节脸宽时跳过瘦脸
                DebugLog.d(TAG, "hasFaceWidth is true...");
                continue;
            }

            // 按照给定的参数，设置每个操作的参数，放到了skinSmoothFilter滤镜中
            skinSmoothFilter.applyOption(beautyMagicItem);
        }
        //开始渲染
        renderer.w();
        getMvpView().updateButtonStatus();
    }


    /**
     * true calls A() and false calls B() on the renderer; the call is ignored before init.
     */
    public void setRenderEnabled(boolean flag)
    {

        if (renderer == null)
        {
            return;
        }
        if (flag)
        {
            renderer.A();
        } else
        {
            renderer.B();
        }
    }


    public NativeBitmap captureBitmap()
    {
        if (renderer != null)
        {
            // Items are persisted before z() is called. Returns null while the renderer is not yet
            // built.
            persistItems();
            return renderer.z();
        }
        return null;
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. After a purchase every row is redrawn so that per-item
     * purchase state is shown afresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event)
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * True when at least one item is both flagged showPurchaseBadge and enabled (animated).
     */
    public boolean hasActiveItem()
    {
        if (items != null && !items.isEmpty())
        {
            for (BeautyMagicItem beautyMagicItem : items)
            {
                if (beautyMagicItem.showPurchaseBadge && beautyMagicItem.animated)
                {
                    return true;
                }
            }

        }
        return false;
    }

    public void refreshCurrentItem()
    {
        if (selectedIndex != -1)
        {
            if (adapter != null)
            {
                adapter.notifyItemChanged(selectedIndex);
            }
        }
    }

    /**
     * Logs one tracking event per enabled item, chosen by its visibility code from 1 to 15. Other
     * codes and disabled items log nothing.
     */
    public void reportSavedItems()
    {
        for (BeautyMagicItem item : items)
        {
            int visibility = item.visibility;
            if (!item.animated)
            {
                continue;
            }
            switch (visibility)
            {
                case 1:
                    EventTracker.logEvent("retouch_bm_saved_with_smooth");
                    break;
                case 2:
                    EventTracker.logEvent("retouch_bm_saved_with_face_width");
                    break;
                case 3:
                    EventTracker.logEvent("retouch_bm_saved_with_chin");
                    break;
                case 4:
                    EventTracker.logEvent("retouch_bm_saved_with_nose_size");
                    break;
                case 5:
                    EventTracker.logEvent("retouch_bm_saved_with_lip_size");
                    break;
                case 6:
                    EventTracker.logEvent("retouch_bm_saved_with_acne");
                    break;
                case 7:
                    EventTracker.logEvent("retouch_bm_saved_with_dark_circle");
                    break;
                case 8:
                    EventTracker.logEvent("retouch_bm_saved_with_contouring");
                    break;
                case 9:
                    EventTracker.logEvent("retouch_bm_saved_with_red_eye");
                    break;
                case 10:
                    EventTracker.logEvent("retouch_bm_saved_with_whiten");
                    break;
                case 11:
                    EventTracker.logEvent("retouch_bm_saved_with_brighten");
                    break;
                case 12:
                    EventTracker.logEvent("retouch_bm_saved_with_lip");
                    break;
                case 13:
                    EventTracker.logEvent("retouch_bm_saved_with_tone");
                    break;
                case 14:
                    EventTracker.logEvent("retouch_bm_saved_with_enlarge");
                    break;
                case 15:
                    EventTracker.logEvent("retouch_bm_saved_with_slim");
                    break;
                default:
                    break;

            }
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (makeupFilter != null)
        {
            // Counterpart of restoreState in init; nothing is written for makeup when no makeup
            // filter was created.
            makeupFilter.saveState(bundle);
        }
    }

    /**
     * Converts the slider value to a ratio. Most items divide by 100 (50 becomes 0.5), while item
     * 13 uses the value as an index into STRENGTH_STEPS (5 becomes 0.25, and the int cast
     * truncates fractions). z decides whether the item's row is redrawn when its enabled state
     * flips.
     */
    public void setItemValue(float value, boolean z)
    {

        if (renderer == null || adapter == null)
        {
            return;
        }
        if (selectedItem != null)
        {
            float val;
            if (2 == selectedItem.visibility)
            {
                // A nonzero face width refreshes the visibility-15 row, because applyFilterItems
                // then stops applying that item.
                if (value != DEFAULT_VALUE)
                {
                    int position = findItemIndex(15);
                    if (position != -1)
                    {
                        adapter.notifyItemChanged(position);
                    }
                }
                val = value / 100f;
            } else if (1 == selectedItem.visibility)
            {
                val = value / 100f;
            } else if (13 == selectedItem.visibility)
            {
                float step = value;
                val = STRENGTH_STEPS[(int) step];
            } else
            {
                val = value / 100f;
            }
            // Nothing is applied when the ratio is unchanged. Otherwise the enabled flag follows
            // ratio != 0, so dragging to 0 disables the item.
            if (selectedItem.ratio != val)
            {
                selectedItem.ratio = val;
                boolean flag = selectedItem.ratio != DEFAULT_VALUE;
                if (flag != selectedItem.animated)
                {
                    selectedItem.animated = flag;
                    if (z)
                    {
                        adapter.notifyItemChanged(selectedIndex);
                    }
                }
                skinSmoothFilter.applyOption(selectedItem);
                //开始渲染
                renderer.w();
            }
        }
        getMvpView().updateResetButton();
        getMvpView().updateButtonStatus();
    }

    /**
     * Inverse of the item-13 lookup, using an exact float match; for example, -0.5 gives 3. An
     * unmatched strength gives 0, the zero-strength index.
     */
    public int findStepIndex(float strength)
    {
        for (int i = 0; i < STRENGTH_STEPS.length; i++)
        {
            if (STRENGTH_STEPS[i] == strength)
            {
                return i;
            }
        }
        return 0;
    }

}
