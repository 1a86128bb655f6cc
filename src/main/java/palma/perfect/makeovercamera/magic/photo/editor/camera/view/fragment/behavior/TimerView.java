/*
 * Behavior for timed capture: start a countdown for a given time, check whether one is running,
 * and clear it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior;

import com.android.component.mvp.fragment.ComponentBehavior;

public interface TimerView extends ComponentBehavior {

    boolean isStartTiming();

    void clearTiming();

    void startTimingTakingPicture(int time);//开始定时器倒计时拍照

}
