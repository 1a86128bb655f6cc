package palma.perfect.makeovercamera.magic.photo.editor.common.ui

import android.view.View

/**
 * 扩展函数：将 View 设置为隐藏（GONE）
 */
fun View.hide() {
    // GONE also gives up the view's layout space, unlike inVisible().
    visibility = View.GONE
}

/**
 * 扩展函数：将 View 设置为不可见（INVISIBLE）
 */
fun View.inVisible() {
    visibility = View.INVISIBLE
}

/**
 * 扩展函数：将 View 设置为可见（VISIBLE）
 */
fun View.show() {
    visibility = View.VISIBLE
}
