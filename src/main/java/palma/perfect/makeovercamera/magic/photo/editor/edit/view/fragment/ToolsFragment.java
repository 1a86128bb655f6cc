/*
 * Hub screen listing the canvas tools. A tap opens the matching tool fragment through EditARouter,
 * guarded by ClickGuard and by a one-second window of its own. Four paid tools show a badge built
 * from their remaining free-use count. Four tools show red dots whose state comes from
 * RedDotManager. Badges and dots are set in initViews and refreshed from PurchaseEvent and RedDot
 * messages on the main thread. ButterKnife binds the views in onCreateView. The fragment registers
 * with EventBus in initMembers, and onDestroyView unregisters it and unbinds the views.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.ViewAnimUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * 编辑工具界面
 **/
public class ToolsFragment extends BaseEditFragment {

    /**
     * Purchase badge views for the four paid tools; updatePurchaseStatusIcon picks the image for
     * each one.
     */
    @BindView(R.id.iv_purchase_color_identify)
    ImageView ivPurchaseColor;
    @BindView(R.id.iv_purchase_eraser_identify)
    ImageView ivPurchaseEraser;
    @BindView(R.id.iv_purchase_relight_identify)
    ImageView ivPurchaseRelight;
    @BindView(R.id.iv_purchase_bokeh_identify)
    ImageView ivPurchaseBokeh;

    /**
     * Red-dot indicators, each shown when RedDotManager reports a pending dot for the matching
     * RedDot.DotTools class.
     */
    @BindView(R.id.iv_red_dot_crop)
    ImageView ivRedDotCrop;
    @BindView(R.id.iv_red_dot_bokeh)
    ImageView ivRedDotBokeh;
    @BindView(R.id.iv_red_dot_enchance)
    ImageView ivRedDotEnchance;
    @BindView(R.id.iv_red_dot_prism)
    ImageView ivRedDotPrism;

    @BindView(R.id.iv_red_dot)
    ImageView ivRedDot;


    // 原图对比按钮
    View mOriBtn;

    @BindView(R.id.rl_canvas_corp)
    RelativeLayout mRlCropBtn; // 裁剪按钮

    @BindView(R.id.rl_canvas_rotate)
    RelativeLayout mRlRotate; // 旋转按钮

    @BindView(R.id.rl_canvas_blur)
    RelativeLayout mRlBlurBtn; // 模糊按钮

    @BindView(R.id.rl_tools_color)
    RelativeLayout mRlColor; // 颜色按钮

    @BindView(R.id.rl_canvas_vign)
    RelativeLayout mRlVignBtn; // 渐晕按钮

    @BindView(R.id.rl_canvas_relight)
    RelativeLayout mRlRelight; // 补光

    @BindView(R.id.rl_canvas_enchance)
    RelativeLayout mRlEnhance; // 增强

    @BindView(R.id.rl_canvas_bokeh)
    RelativeLayout rlCanvasBokeh; //虚化

    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime; it starts at 0, so the
     * first tap passes.
     */
    private long mLastClickTime;
    Unbinder unbinder;

    private void initRedDots() {
        // Each dot is shown if the manager holds a dot for its class and hidden if it does not.
        ViewAnimUtils.setViewsVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.DotCrop.class), new View[]{ivRedDotCrop});
        ViewAnimUtils.setViewsVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.DotBokeh.class), new View[]{ivRedDotBokeh});
        ViewAnimUtils.setViewsVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.Enhance.class), new View[]{ivRedDotEnchance});
        ViewAnimUtils.setViewsVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.Prism.class), new View[]{ivRedDotPrism});
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.tv_canvas_tutorial).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_canvas_title)).setText(R.string.edit_tools);


        // Sets the starting badges for all four paid tools, the same set an ALL_IAP purchase event
        // refreshes.
        updatePurchaseStatusIcon(PurchaseInfo.PurchaseType.BOKEH,PurchaseInfo.PurchaseType.RELIGHT,PurchaseInfo.PurchaseType.COLORS ,PurchaseInfo.PurchaseType.ERASER);
        initRedDots();
    }

    /**
     * For each type, picks the badge view and asks PurchaseFreeUtilsKt for the free-use count,
     * keyed by that tool's unlock product id. A type outside these four keeps the defaults of
     * count 0 and the bokeh view, so the generic badge is set on the bokeh view.
     */
    private void updatePurchaseStatusIcon(PurchaseInfo.PurchaseType... purchaseType) {
        for (PurchaseInfo.PurchaseType purchaseType2 : purchaseType) {
            int freeTimes = 0;
            ImageView ivPurchase = ivPurchaseBokeh;

            if(purchaseType2 == PurchaseInfo.PurchaseType.RELIGHT) {
                freeTimes = PurchaseFreeUtilsKt.getFreeTimes(PurchaseInfo.PurchaseType.RELIGHT, "palma.perfect.makeovercamera.magic.photo.editor.unlock_relight");
                ivPurchase = ivPurchaseRelight;
            } else if(purchaseType2 == PurchaseInfo.PurchaseType.COLORS) {
                freeTimes = PurchaseFreeUtilsKt.getFreeTimes(PurchaseInfo.PurchaseType.COLORS, "palma.perfect.makeovercamera.magic.photo.editor.unlock_colors");
                ivPurchase = ivPurchaseColor;
            } else if(purchaseType2 == PurchaseInfo.PurchaseType.ERASER) {
                freeTimes = PurchaseFreeUtilsKt.getFreeTimes(PurchaseInfo.PurchaseType.ERASER, "palma.perfect.makeovercamera.magic.photo.editor.unlock_eraser");
                ivPurchase = ivPurchaseEraser;
            }
            else if(purchaseType2 == PurchaseInfo.PurchaseType.BOKEH) {
                freeTimes = PurchaseFreeUtilsKt.getFreeTimes(PurchaseInfo.PurchaseType.BOKEH,
                        "palma.perfect.makeovercamera.magic.photo.editor.unlock_bokeh");
                ivPurchase = ivPurchaseBokeh;
            }


            // A count of exactly 100 gets the unlocked badge, 1 to 7 get a numbered badge, and any
            // other value (0, negative, 8 to 99, over 100) gets the generic badge. For example, a
            // count of 3 selects badge_iap_3_x_uses_large.
            if (freeTimes != 100) {
                switch (freeTimes) {
                    case 7:
                        ivPurchase.setImageResource(R.drawable.badge_iap_7_x_uses_large);
                        break;
                    case 6:
                        ivPurchase.setImageResource(R.drawable.badge_iap_6_x_uses_large);
                        break;
                    case 5:
                        ivPurchase.setImageResource(R.drawable.badge_iap_5_x_uses_large);
                        break;
                    case 4:
                        ivPurchase.setImageResource(R.drawable.badge_iap_4_x_uses_large);
                        break;
                    case 3:
                        ivPurchase.setImageResource(R.drawable.badge_iap_3_x_uses_large);
                        break;
                    case 2:
                        ivPurchase.setImageResource(R.drawable.badge_iap_2_x_uses_large);
                        break;
                    case 1:
                        ivPurchase.setImageResource(R.drawable.badge_iap_1_x_use_large);
                        break;
                    default:
                        ivPurchase.setImageResource(R.drawable.badge_iap_large);
                        break;
                }
            } else {
                ivPurchase.setImageResource(R.drawable.badge_iap_unlocked_large);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tools;
    }
    @Override
    protected void initMembers() {
        super.initMembers();
        // Registered here and unregistered in onDestroyView, so both subscriber methods receive
        // events only while the view exists.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void initWidgets() {
        super.initWidgets();
        mOriBtn = mRootView.findViewById(R.id.iv_ori_compare);
        initViews(mRootView);
    }

    @OnClick({R.id.rl_canvas_corp,
            R.id.rl_canvas_rotate, R.id.rl_canvas_blur, R.id.rl_tools_color, R.id.rl_canvas_vign,
            R.id.rl_canvas_relight, R.id.rl_canvas_enchance, R.id.rl_canvas_eraser, R.id.rl_tools_prism,
            R.id.rl_canvas_bokeh})
    public void onClick(View view) {
        // Two debounce checks in a row. Example: a tap accepted at 5000 ms and a second tap at
        // 5600 ms gives 600 < 1000, so the second tap is dropped. Rejected taps do not update
        // mLastClickTime, so the window always counts from the last accepted tap. elapsedRealtime
        // is monotonic, so wall-clock changes do not affect the window.
        if (ClickGuard.isFastClick()) return;
        long delta = 1000L;
        if (SystemClock.elapsedRealtime() - mLastClickTime < delta) {
            //防止快速连续点击
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Every route asks for the image-to-original animation. Enhance and prism also hide their
        // red dot here at once; the crop and bokeh dots change only through RedDot events.
        switch (view.getId()) {

            case R.id.rl_canvas_corp: // 裁剪
                EditARouter.getInstance().buildRouter("/ToolsFragment/CutFragment").setNeedImg2OriAnim(true).navigate();
                EventTracker.logEvent("tools_crop_enter");
                break;
            case R.id.rl_canvas_rotate: // 旋转
                EditARouter.getInstance().buildRouter("/ToolsFragment/RotationFragment").setNeedImg2OriAnim(true).navigate();
                EventTracker.logEvent("tools_rotate_enter");
                break;
            case R.id.rl_canvas_blur: // 模糊
                EditARouter.getInstance().buildRouter("/ToolsFragment/BlurFragment").setNeedImg2OriAnim(true).navigate();
                EventTracker.logEvent("tools_blur_enter");
                break;
            case R.id.rl_tools_color: // 颜色
                EditARouter.getInstance().buildRouter("/ToolsFragment/ColorsFragment").setNeedImg2OriAnim(true).navigate();
                EventTracker.logEvent("tools_colors_enter");
                break;
            case R.id.rl_canvas_vign: //晕映
                EditARouter.getInstance().buildRouter("/ToolsFragment/VignetteFragment").setNeedImg2OriAnim(true).navigate();
                EventTracker.logEvent("tools_vignette_enter");
                break;
            case R.id.rl_canvas_relight:
                EditARouter.getInstance().buildRouter("/ToolsFragment/EditRelightFragment").setNeedImg2OriAnim(true).navigate();
                EventTracker.logEvent("tools_relight_enter");
                break;
            case R.id.rl_canvas_enchance:
                EditARouter.getInstance().buildRouter("/ToolsFragment/EnhanceFragment").setNeedImg2OriAnim(true).navigate();
                ViewAnimUtils.setViewsVisible(false, new View[]{ivRedDotEnchance});
                EventTracker.logEvent("tools_enhance_enter");
                break;
            case R.id.rl_canvas_eraser:
                EditARouter.getInstance().buildRouter("/ToolsFragment/EraserFragment").setNeedImg2OriAnim(true).navigate();
                EventTracker.logEvent("tools_eraser_enter");
                break;
            case R.id.rl_tools_prism:
                EditARouter.getInstance().buildRouter("/ToolsFragment/PrismFragment").setNeedImg2OriAnim(true).navigate();
                ViewAnimUtils.setViewsVisible(false, new View[]{ivRedDotPrism});
                EventTracker.logEvent("tools_prism_enter");
                break;
            case R.id.rl_canvas_bokeh:
                EditARouter.getInstance().buildRouter("/ToolsFragment/BokehFragment").setNeedImg2OriAnim(true).navigate();
                EventTracker.logEvent("tools_bokeh_enter");
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has inflated the view; the stored Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters and unbinds after the base teardown, so no event handler can reach the badge
        // or dot views once they are unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // ALL_IAP refreshes all four badges; any other type refreshes just that one, through the
        // defaults described in updatePurchaseStatusIcon.
        if(event.getPurchaseType() == PurchaseInfo.PurchaseType.ALL_IAP) {
            updatePurchaseStatusIcon(PurchaseInfo.PurchaseType.BOKEH,PurchaseInfo.PurchaseType.RELIGHT,PurchaseInfo.PurchaseType.COLORS ,PurchaseInfo.PurchaseType.ERASER);
        }else {
            updatePurchaseStatusIcon(event.getPurchaseType());
        }


    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventTracker.logEvent("tools_canvas_save");
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("tools_canvas_discard");

    }
    @Override
    protected void statisticsProcessed() {

        // Logs the "use" event when the base class reports that the canvas was processed.
        EventTracker.logEvent("tools_canvas_use");

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDot event) {
        if(event instanceof RedDot.DotTools.DotCrop) {
            ViewAnimUtils.setViewsVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.DotCrop.class), new View[]{ivRedDotCrop});
        }else if(event instanceof RedDot.DotTools.DotBokeh) {
            ViewAnimUtils.setViewsVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.DotBokeh.class), new View[]{ivRedDotBokeh});
        }
        else if(event instanceof RedDot.DotTools.Enhance) {
            ViewAnimUtils.setViewsVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.Enhance.class), new View[]{ivRedDotEnchance});
        }
        else if(event instanceof RedDot.DotTools.Prism) {
            ViewAnimUtils.setViewsVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.Prism.class), new View[]{ivRedDotPrism});
        }

    }
}
