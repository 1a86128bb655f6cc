/*
 * Reads and writes this activity's window brightness override; any value outside 0..1 resets it to
 * BRIGHTNESS_OVERRIDE_NONE, so the system brightness applies again.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size

import android.app.Activity
import android.view.WindowManager

/**
 * 获取屏幕亮度
 */
fun Activity.getWindowBrightness(): Float {
    val window = window
    return window.attributes.screenBrightness
}

/**
 * 设置屏幕亮度
 */
fun Activity.setWindowBrightness(brightness: Float) {
    val lp = window.attributes
    lp.screenBrightness = if (brightness > 1 || brightness < 0) {
        WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
    } else {
        brightness
    }
    window.attributes = lp
}
