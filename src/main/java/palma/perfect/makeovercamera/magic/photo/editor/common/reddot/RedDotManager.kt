package palma.perfect.makeovercamera.magic.photo.editor.common.reddot

import android.content.Context
import com.meitu.library.application.BaseApplication
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The red dots shown on new things. A dot the user has seen (removeDot) stays gone, also after a restart.
 * Every change is posted on the EventBus as the dot concerned.
 */
object RedDotManager {

    private val dots = CopyOnWriteArrayList<RedDot>()

    private fun seen() = BaseApplication.a().getSharedPreferences("red_dot_seen", Context.MODE_PRIVATE)

    fun addDot(dot: RedDot) {
        if (seen().getBoolean(dot.javaClass.name, false)) {
            return
        }
        dots.add(dot)
        EventBus.getDefault().post(dot)
    }

    fun removeDot(className: String) {
        seen().edit().putBoolean(className, true).apply()
        val removed = dots.filter { it.javaClass.name == className }
        dots.removeAll(removed)
        removed.forEach { EventBus.getDefault().post(it) }
    }

    /**
     * True when a dot of this type, or of a type nested in this group, is on.
     */
    fun hasRedDot(type: Class<out RedDot>): Boolean = dots.any { type.isInstance(it) }
}
