/*
 * Lays out a TwoDirSeekBar 1000 px wide, feeds it taps and values set in code, and records what
 * its listener receives. Listener keeps the last progress pair and whether it came from the user.
 * It also counts action-up callbacks and touches made while the bar is disabled. Each test builds
 * a fresh bar and listener through bar, so no state carries over between tests.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two-way slider: where zero sits, what a drag reports and what a value set by code reports. */
@RunWith(RobolectricTestRunner.class)
public class TwoDirSeekBarTest {

    static class Listener implements TwoDirSeekBar.OnProgressChangedListener {
        int progress;
        float progressFloat;
        boolean fromUser;
        int ups;
        int disabledTouches;

        @Override
        public void onStartTrackingTouch() {
        }

        @Override
        public void onProgressChanged(boolean fromUser, int progress, float progressFloat) {
            this.fromUser = fromUser;
            this.progress = progress;
            this.progressFloat = progressFloat;
        }

        @Override
        public void getProgressOnActionUp(int progress, float progressFloat) {
            // Only counts calls; in the first test each of the three taps adds one.
            ups++;
        }

        @Override
        public void getProgressOnFinally(int progress, float progressFloat) {
        }

        @Override
        public void onProgressDisableTouch() {
            disabledTouches++;
        }
    }

    private static void tap(TwoDirSeekBar bar, float x) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x make one tap; y 10 lies inside the 40 px high bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static TwoDirSeekBar bar(Listener listener) {
        TwoDirSeekBar bar = new TwoDirSeekBar(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
        // Fixed bounds from 0 to 1000, so the x of a tap maps directly to a place on the track.
        bar.layout(0, 0, 1000, 40);
        bar.setOnProgressChangedListener(listener);
        return bar;
    }

    @Test
    public void aMiddleZeroRunsBothWays() {
        Listener listener = new Listener();
        TwoDirSeekBar bar = bar(listener);
        // With zero at 0.5 of the track and the range -100 to 100, x 0 gives -100, x 500 gives 0
        // and x 1000 gives 100.
        bar.setRange(0.5f, -100, 100);

        tap(bar, 0);
        assertEquals(-100, bar.getProgress());
        assertTrue(listener.fromUser);
        assertEquals(-100f, listener.progressFloat, 1e-6f);
        tap(bar, 500);
        assertEquals(0, bar.getProgress());
        tap(bar, 1000);
        assertEquals(100, bar.getProgress());
        assertEquals(3, listener.ups);

        // A value set in code still reaches the listener, flagged as not from the user.
        bar.setProgress(25f);
        assertFalse(listener.fromUser);
        assertEquals(25, listener.progress);
        assertEquals(25f, listener.progressFloat, 1e-6f);
    }

    @Test
    public void aStartZeroStaysPositiveAndADisabledBarTakesNoDrag() {
        Listener listener = new Listener();
        TwoDirSeekBar bar = bar(listener);
        bar.setRange(0f, 0, 100);
        // With the range 0 to 100, a negative value is clamped to 0.
        bar.setProgress(-40f);
        assertEquals(0, bar.getProgress());
        assertEquals(0, bar.getMin());

        tap(bar, 1000);
        assertEquals(100, bar.getProgress());

        // A disabled bar keeps 100 through a tap and reports that touch once through
        // onProgressDisableTouch.
        bar.setEnabled(false);
        tap(bar, 0);
        assertEquals(100, bar.getProgress());
        assertEquals(1, listener.disabledTouches);
    }
}
