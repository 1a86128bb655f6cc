package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs

/**
 * 推广检查完成回调
 * 用于检查是否显示推广对话框的结果回调
 */
fun interface PromotionCallback {
    /**
     * 检查完成回调
     * @param shown true表示已显示推广对话框
     */
    fun onResult(shown: Boolean)
}
