/*
 * Shows a short-lived tip text over the camera view and records the first-run flag once the
 * container is inflated. showSecondTips displays the text and schedules mShowSecondTipsRunnable on
 * mHandler to hide it after 1500 ms. onDestroy removes that pending runnable.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.LinkedList;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.SecondTipsView;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;

public class CameraTipsComponent extends BehaviorCameraComponent implements SecondTipsView {
    private LinkedList<String> mAnimationLinkedList;

    @BindView(R.id.tv_tips_second_menu_text)
    TextView mTvSecondTips;


    /**
     * Hides the tip, but only while the view is still bound and visible.
     */
    private Runnable mShowSecondTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTvSecondTips != null && mTvSecondTips.getVisibility() == View.VISIBLE) {
                mTvSecondTips.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_tips_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {


    }

    @Override
    protected void initWidgets() {
        mTvSecondTips.setVisibility(View.GONE);
    }

    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
        boolean isFirstIn = PreferenceHelper.isFirstIn(getContext());
        // Writes the flag only when it is not already set, so it is stored once.
        if (!isFirstIn) {
            PreferenceHelper.setFirstIn(getContext(), true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mShowSecondTipsRunnable);
    }

    @Override
    public void showSecondTips(String tips) {
        hideFilterComponent();
        mTvSecondTips.setText(tips);
        mTvSecondTips.setVisibility(View.VISIBLE);
        // Removing before posting restarts the 1500 ms window: two tips shown 1000 ms apart stay
        // up until 1500 ms after the second one.
        mHandler.removeCallbacks(mShowSecondTipsRunnable);
        mHandler.postDelayed(mShowSecondTipsRunnable, 1500);
    }
}
