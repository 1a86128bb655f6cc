package palma.perfect.makeovercamera.magic.photo.editor.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.CameraCenterView;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraCenterPresenter;

@RunWith(RobolectricTestRunner.class)
public class CameraTimerTest {

    private final List<Integer> shown = new ArrayList<>();
    private int shots;

    private CameraCenterPresenter presenter() {
        CameraCenterPresenter presenter = new CameraCenterPresenter();
        presenter.attachView(new CameraCenterView() {
            @Override
            public void showTimeView(int time) {
                shown.add(time);
            }

            @Override
            public void endTimeView() {
                shots++;
            }
        });
        return presenter;
    }

    @Test
    public void countsDownOncePerSecondThenShootsAndASecondTimerShotRuns() {
        CameraCenterPresenter presenter = presenter();
        presenter.startTiming(5);
        presenter.startTiming(3);
        ShadowLooper.idleMainLooper(Duration.ofMillis(4500));
        assertEquals(List.of(5, 4, 3, 2, 1), shown);
        assertEquals(0, shots);
        assertTrue(presenter.isTiming());
        ShadowLooper.idleMainLooper(Duration.ofMillis(1000));
        assertEquals(1, shots);
        assertFalse(presenter.isTiming());

        shown.clear();
        presenter.startTiming(3);
        ShadowLooper.idleMainLooper(Duration.ofSeconds(4));
        assertEquals(List.of(3, 2, 1), shown);
        assertEquals(2, shots);
    }

    @Test
    public void pauseCancelsTheCountdownWithoutAShot() {
        CameraCenterPresenter presenter = presenter();
        presenter.startTiming(3);
        ShadowLooper.idleMainLooper(Duration.ofMillis(1500));
        presenter.onPause();
        ShadowLooper.idleMainLooper(Duration.ofSeconds(5));
        assertEquals(List.of(3, 2), shown);
        assertEquals(0, shots);
        assertFalse(presenter.isTiming());
    }
}
