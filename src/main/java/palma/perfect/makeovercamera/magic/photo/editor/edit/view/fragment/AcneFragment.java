/*
 * Runs the spot-removal edit screen. Manual strokes reach it from the AcneView through onQuDou,
 * and auto removal starts from a button. Both hand the work to a SpotRemover on a background
 * executor, then post back through mHandler to refresh the image and the compare, undo and redo
 * buttons. mIsProcessing is shared by these paths, so a new stroke or button tap is ignored while
 * a removal runs. initWidgets must run first: it finds the views, then creates the SpotRemover
 * only if the edit controller holds a bitmap. ok saves on a worker thread and calls the base ok
 * only afterwards; onDetach releases the tool.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.ToastUtils;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.SpotRemover;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.AcneView;
import palma.perfect.makeovercamera.magic.photo.editor.listener.AcneOnTouchListener;

/**
 * 祛痘选项的fragment
 */
public class AcneFragment extends BaseEditFragment
        implements View.OnClickListener, View.OnTouchListener, AcneView.OnAcneListener {
    //imbutton按钮
    private ImageButton btnOri, btnUndo, btnRedo;
    //祛痘工具
    private SpotRemover mTool;
    //祛痘显示的view
    private AcneView mAcneView;
    //一个防点击的view，手动去痘的时候显示出来阻止点击
    private View mViewCatchClick;
    //正在处理的标识位
    private boolean mIsProcessing = false;

    //去痘状态监听
    private AcneOnTouchListener.EventTriggerListener mEventTriggerListener =
            new AcneOnTouchListener.EventTriggerListener() {
                @Override
                public void onStatusChanged() {
                    // Re-reads undo and redo availability from mTool each time the AcneView
                    // reports a status change.
                    updateButtonStatus();
                }

                @Override
                public void onTriggerStart() {
                    // Hides the compare, undo and redo buttons and the compare tip while a stroke
                    // is in progress; they come back only when updateButtonStatus runs at the end
                    // of the stroke.
                    dismissCompareBar();
                    dismissCompareTipPopupWindow();
                }

                @Override
                public void onTriggerEnd() {
                    // The refresh and button update are queued as a message on mHandler rather
                    // than run inside the callback itself.
                    mHandler
                            .post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshImg();
                                            updateButtonStatus();
                                        }
                                    });
                }
            };

    /**
     * 手动祛痘
     *
     * @param spots      画笔路径纹理
     */
    @Override
    public void onQuDou(final Bitmap spots, float radius, final float screenRect) {
        // Drops a new stroke while an earlier removal is still running; the flag is cleared only
        // in the completion block posted below.
        if (mIsProcessing) {
            return;
        }
        mIsProcessing = true;
        //防止点击，重要
        enableScreenClick(false);

        // removeSpotsManual runs on the task executor. The posted completion then finishes the
        // view's removal state, clears mIsProcessing and lifts the click blocker, so those three
        // steps happen together after removal returns.
        AppExecutors.getTaskExecutor()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                mTool.removeSpotsManual(spots);
                                mHandler.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                mAcneView.finishRemove();
                                                mIsProcessing = false;
                                                enableScreenClick(true);
                                            }
                                        });

                                // Asks the view to redraw once the removal has changed the tool's
                                // image.
                                mAcneView.requestRender();
                            }
                        });
    }

    /**
     * 自动祛痘
     */
    private void autoAcne() {
        //没有识别到人脸则不处理
        if (mTool.isFaceDetected() && !mTool.hasFace()) {
            // Refuses early only when detection has already run and found no face. If detection
            // has not run yet, the task below reads hasFace itself and shows the same toast on the
            // main thread.
            ToastUtils.show(mActivity, R.string.no_face_tips);
            return;
        }

        // Set before the dialog opens, so onClick ignores further taps until the background task
        // clears the flag.
        mIsProcessing = true;

        final CommonProgressDialog progressDialog =
                new CommonProgressDialog.ProgressDialogBuilder(mActivity).build();
        progressDialog.show();

        // Uses the default executor, unlike manual removal, which uses the task executor.
        AppExecutors.getDefaultExecutor()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Captured once, so the posted block shows either the refreshed
                                // image or the no-face toast based on the same answer.
                                final boolean hasFaces = mTool.hasFace();

                                if (hasFaces) {
                                    mTool.removeSpotsAuto();
                                }

                                mHandler.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if (hasFaces) {
                                                    refreshImg();
                                                    updateButtonStatus();
                                                } else {
                                                    ToastUtils.show(mActivity, R.string.no_face_tips);
                                                }
                                            }
                                        });

                                // Reset once the removal step has returned, letting onClick accept
                                // input again; the progress dialog closes at the same point.
                                mIsProcessing = false;
                                progressDialog.dismiss();
                            }
                        });
    }

    //通过显示或隐藏遮挡的view来屏蔽屏幕点击
    private void enableScreenClick(boolean enable) {
        // While the blocker view is VISIBLE it catches touches; GONE lets touches reach the views
        // beneath it.
        if (enable) {
            mViewCatchClick.setVisibility(View.GONE);
        } else {
            mViewCatchClick.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void cancel() {
        // Frees the AcneView before the base cancel runs. initData also comes here when there is
        // no bitmap, before mTool exists.
        mAcneView.release();
        super.cancel();
    }

    //隐藏对比、撤销和重做按钮
    protected void dismissCompareBar() {
        // Called on entry and at each stroke start; updateButtonStatus later decides again which
        // of these buttons to show.
        btnOri.setVisibility(View.GONE);
        btnUndo.setVisibility(View.GONE);
        btnRedo.setVisibility(View.GONE);
    }

    //视频教学的跳转以及打点
    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        // Opens the tutorial screen with an EXTRA_FROM extra, then logs the tutorial event.
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 11);
        startActivity(intent);

        EventTracker.logEvent("retouch_acne_tutorial");
    }

    @Override
    protected void initWidgets() {
        // Views must be found before initData runs, because refreshImg and dismissCompareBar use
        // mAcneView and the buttons.
        super.initWidgets();
        initViews(mRootView);
        initData();
    }

    private void initData() {
        //没有图片则直接取消
        if (mEditController.getBitmap() == null) {
            // Cancels before mTool is created; onDetach checks mTool for null to cover this case.
            cancel();
            return;
        }
        // The tool wraps the edit controller, and refreshImg displays the tool's current image.
        mTool = new SpotRemover(mEditController);
        //更新img
        refreshImg();
        //隐藏底部按钮
        dismissCompareBar();

    }

    private void initViews(View rootView) {
        //标题
        TextView titleTv = rootView.findViewById(R.id.tv_title);
        titleTv.setText(R.string.edit_main_acne);

        mViewCatchClick = rootView.findViewById(R.id.view_catch_click);
        // The AcneView receives the surface view's projection matrix. It reports strokes back to
        // this fragment through onQuDou and animation events through mEventTriggerListener.
        mAcneView = rootView.findViewById(R.id.acne_show_view);
        //设置图片的投影矩阵
        mAcneView.setImgProjection(mGLSurfaceView.getProjectionMatrix());
        //设置去痘的监听回调
        mAcneView.setOnAcneListener(this);
        //去痘动画监听，用于更新按钮状态
        mAcneView.setAnimEndListener(mEventTriggerListener);

        btnOri = rootView.findViewById(R.id.btn_ori);
        // Enlarges the compare button's touch area by a 10 dp padding. A touch listener is used
        // rather than a click listener, so press and release can be handled separately.
        int padding = DimenUtils.dp2px(mActivity, 10);
        AppUtils.expandTouchArea(btnOri, padding);
        btnOri.setOnTouchListener(this);

        btnUndo = rootView.findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);

        btnRedo = rootView.findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);

        View acne = rootView.findViewById(R.id.rl_auto_acne);
        acne.setOnClickListener(this);

        //首次进入时显示新手引导
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_ACNE")) {
            // The guide shows only while the IS_FIRST_ACNE preference is true; the flag is then
            // written false, so later visits skip the guide.
            showNewGuide(rootView,
                    R.string.edit_main_acne,
                    R.string.help_description_acne,
                    R.drawable.ic_help_acne,
                    R.drawable.beauty_help_acne,
                    Uri.parse(HEAD_STR + R.raw.beauty_help_acne));
            PreferenceHelper.putBoolean(mActivity, "IS_FIRST_ACNE", false);
        }
    }

    //底部控制按钮的点击监听
    @Override
    public void onClick(View v) {
        //防止快速点击
        if (ClickGuard.isFastClick() || mIsProcessing) {
            // Taps that come in quick succession or during a removal are dropped.
            return;
        }

        switch (v.getId()) {
            //撤销逻辑
            case R.id.btn_undo:
                undo();
                break;
            //重做逻辑
            case R.id.btn_redo:
                redo();
                break;
            //自动去痘
            case R.id.rl_auto_acne:
                autoAcne();
                break;
            default:
                break;
        }
    }

    /**
     * 触摸监听
     *
     * @param v     触摸的view
     * @param event 触发事件
     * @return 始终返回false
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_ori:
                onTouchOri(event);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }

    /**
     * 取消时打点
     */
    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("retouch_acne_discard");
        // The use event is logged as well when any removal step exists, as shown by canUndo or
        // canRedo.
        if (mTool.canUndo() || mTool.canRedo()) {
            EventTracker.logEvent("retouch_acne_use");
        }
    }

    @Override
    protected void statisticsOk() {
        // Logs the save event after the base statistics, and the use event when there is any undo
        // or redo history.
        super.statisticsOk();
        EventTracker.logEvent("retouch_acne_save");
        if (mTool.canUndo() || mTool.canRedo()) {
            EventTracker.logEvent("retouch_acne_use");
        }
    }

    /**
     * 更新按钮状态
     */
    protected void updateButtonStatus() {
        // Example: after one stroke, canUndo is true and canRedo false, so compare, undo and redo
        // all show, with redo disabled. After undoing that stroke, canUndo is false and canRedo
        // true, so compare and its tip hide while undo and redo stay visible, with undo disabled.
        if (mTool.canUndo()) {
            btnOri.setVisibility(View.VISIBLE);
        } else {
            btnOri.setVisibility(View.GONE);
        }

        if (mTool.canUndo() || mTool.canRedo()) {
            btnUndo.setVisibility(View.VISIBLE);
            btnRedo.setVisibility(View.VISIBLE);
            btnUndo.setEnabled(mTool.canUndo());
            btnRedo.setEnabled(mTool.canRedo());
        } else {
            btnUndo.setVisibility(View.GONE);
            btnRedo.setVisibility(View.GONE);
        }

        if (mTool.canUndo()) {
            showCompareTipPopupWindow(btnOri);
        } else {
            dismissCompareTipPopupWindow();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_acne;
    }

    /**
     * 重做操作
     */
    private void redo() {
        // Refreshes only when the tool reports that a redo step was applied; undo follows the same
        // pattern.
        if (mTool.redo()) {
            refreshImg();
            updateButtonStatus();
        }
    }

    /**
     * 刷新图片
     */
    private void refreshImg() {
        // If loading the image runs out of memory, the previous image stays on screen, a memory
        // toast is shown and garbage collection is requested, instead of the error propagating.
        try {
            mAcneView.setImage(mTool.getCurrentImage());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show(mActivity, R.string.out_of_memory);
            System.gc();
        }
    }

    /**
     * 撤销操作
     */
    private void undo() {
        if (mTool.undo()) {
            refreshImg();
            updateButtonStatus();
        }
    }

    /**
     * 按下显示原图，抬起显示处理后的图片
     */
    private void onTouchOri(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismissCompareTipPopupWindow();
                // Pressing shows the edit controller's original image; releasing or cancelling
                // restores mTool's current image.
                mAcneView.setImage(mEditController.getOriginal().getImage());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mAcneView.setImage(mTool.getCurrentImage());
                break;
            default:
                break;
        }
    }

    @Override
    protected void ok() {
        //没有变化则直接取消
        if (!mTool.canUndo()) {
            // With nothing to undo there is no change to save, so the screen cancels instead.
            cancel();
            return;
        }
        //内置埋点
        statisticsProcessed();

        //在子线程中保存
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // The view is released and the result saved on a background thread; the base ok is
                // posted back through mHandler only after saveResult returns.
                mAcneView.release();
                mTool.saveResult();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //回到主线程完成保存
                        AcneFragment.super.ok();
                    }
                });
            }
        });
    }

    /**
     * 释放祛痘工具的资源
     */
    @Override
    public void onDetach() {
        // mTool is still null here when initData cancelled because there was no bitmap.
        super.onDetach();
        if (mTool != null) {
            mTool.release();
        }
    }
}
