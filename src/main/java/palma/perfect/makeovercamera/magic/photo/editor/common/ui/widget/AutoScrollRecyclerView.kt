/*
 * Moves the list sideways on its own. A java.util.Timer ticks on a background thread, and each
 * tick posts a 10 px smoothScrollBy to the UI thread. A touch sets mStopMove so that ticks skip
 * the scroll, and a release clears it later. pause, resume and stop cancel or recreate the Timer.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import java.util.Timer
import java.util.TimerTask
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper

class AutoScrollRecyclerView : RecyclerView {
    /**
     * Non-null only while a schedule is live; resume treats null as the sign that it must start a
     * new one.
     */
    var mTimer: Timer? = null

    /**
     * Written on the main thread by touch handling and read by the timer thread on every tick.
     */
    private var mStopMove = false

    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs)

    fun pause() {
        stopScroll()
        stop()
    }

    fun resume() {
        if (mTimer == null) {
            start()
        }
    }

    // Scrolls by 10 px every 100 ms after a 1 s delay, unless a touch has stopped the movement
    fun start() {
        val mTimerTask = object : TimerTask() {
            override fun run() {
                if (!mStopMove) {
                    // post is needed because the TimerTask runs on the timer's own thread, not the
                    // UI thread.
                    post { smoothScrollBy(10, 0) }
                }
            }
        }
        mTimer = Timer()
        mTimer?.schedule(mTimerTask, 1000, 100)
    }

    fun stop() {
        mTimer?.cancel()
        mTimer = null
    }

    // A touch stops the auto scroll; it moves on again 1 s after release or cancel
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            stopScroll()
            mStopMove = true
        } else if (action != null && action == MotionEvent.ACTION_UP ||
                action != null && action == MotionEvent.ACTION_CANCEL) {
            ThreadHelper.runOnMainThreadDelayed(Runnable {
                mStopMove = false
            }, 1000)
        }
        return super.dispatchTouchEvent(ev)
    }
}
