/*
 * Runs the shutter countdown on a Handler. startTiming posts a runnable that shows the remaining
 * seconds once a second and tells the view when the count reaches zero. The timing flag blocks a
 * second countdown while one is running. cancelTiming, which onPause also calls, removes pending
 * callbacks and clears the flag.
 */
package palma.perfect.makeovercamera.magic.photo.editor.capture.presenter;

import android.os.Handler;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.makeup.library.common.util.DebugLog;

import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.CameraCenterView;

public class CameraCenterPresenter extends BasePresenter<CameraCenterView> {
    private static final String TAG = "CameraCenterPresenter";

    private boolean timing = false;

    public boolean isTiming() {
        return timing;
    }

    private CountdownRunnable countdown;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this presenter.
     */
    private Handler handler = new Handler();


    public void cancelTiming() {
        if (null !=countdown && countdown.getRemaining() >= 0) {
            handler.removeCallbacks(countdown);
            countdown = null;
        }
        timing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTiming();
    }

    public void startTiming(int timeCount) {
        // Ignored while a countdown is running; the first countdown keeps its count.
        if (timing) {
            return;
        }

        DebugLog.debug(TAG, "startTiming :" + timeCount);

        timing = true;
        countdown = new CountdownRunnable(timeCount);
        countdown.start();
    }

    private class CountdownRunnable implements Runnable {


        private int remaining = 3;

        public CountdownRunnable(int remaining) {
            this.remaining = remaining;
        }

        public int getRemaining() {
            return remaining;
        }

        public void start() {
            handler.post(this);
        }

        @Override
        public void run() {
            // Trace for 3: shows 3, 2 and 1 a second apart. On the fourth run it clears timing and
            // calls endTimeView. remaining then ends at -1 and nothing is posted again.
            if (remaining > 0) {
                getMvpView().showTimeView(remaining);
                handler.postDelayed(this, 1000);
            } else if (remaining == 0) {
                timing = false;
                getMvpView().endTimeView();
            }
            remaining--;
        }
    }
}
