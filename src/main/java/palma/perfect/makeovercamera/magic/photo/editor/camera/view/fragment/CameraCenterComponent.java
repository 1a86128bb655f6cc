/*
 * Shows the timed-shot countdown as one image per remaining second and triggers the capture when
 * it ends. Timer requests go to mPresenter, which the presenter binder injects. showTimeView and
 * endTimeView are the display callbacks for each tick and for the finish. onPause cancels the
 * countdown and hides the image.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.CameraCenterView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.TimerView;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraCenterPresenter;

/**
 * 相机中间区域，显示定时拍照的倒计时
 */
public class CameraCenterComponent extends BehaviorCameraComponent
        implements CameraCenterView, TimerView {

    @BindView(R.id.iv_timing_text)
    ImageView mIvTimingText;
    /**
     * Set by CameraCenterComponent$$PresenterBinder; every method below that uses it needs that
     * binding to have run first.
     */
    CameraCenterPresenter mPresenter;
    private Animation mTimingHint;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_center_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {

    }

    @Override
    protected void initWidgets() {
        mTimingHint = AnimationUtils.loadAnimation(mActivity, R.anim.timing_hint);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the countdown through the presenter, then stops the animation and hides any
        // digit still showing.
        mPresenter.onPause();
        mIvTimingText.clearAnimation();
        mIvTimingText.setVisibility(View.GONE);
    }

    @Override
    public void startTimingTakingPicture(int timing) {
        mPresenter.startTiming(timing);
    }

    @Override
    public void showTimeView(int leftTime) {
        // Skips the update when the fragment is not added or when unbind has cleared the view
        // field.
        if (isAdded() && mIvTimingText != null) {
            if (mIvTimingText.getVisibility() != View.VISIBLE) {
                mIvTimingText.setVisibility(View.VISIBLE);
            }
            // Picks the drawable for the remaining seconds: leftTime 3 shows icon_timing_text_3. A
            // value outside 1 to 5 keeps the previous image but still replays the animation.
            switch (leftTime) {
                case 1:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_1);
                    break;
                case 2:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_2);
                    break;
                case 3:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_3);
                    break;
                case 4:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_4);

                    break;
                case 5:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_5);
                    break;
            }
            // Clearing first makes the hint animation restart from its beginning on every tick.
            mIvTimingText.clearAnimation();
            mIvTimingText.startAnimation(mTimingHint);
        }
    }

    @Override
    public void endTimeView() {
        mIvTimingText.clearAnimation();
        mIvTimingText.setVisibility(View.GONE);
        mCameraBottomBehavior.takePicture();
    }

    @Override
    public boolean isStartTiming() {
        return mPresenter.isTiming();
    }

    @Override
    public void clearTiming() {
        mPresenter.cancelTiming();

    }
}
