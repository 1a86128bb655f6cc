/*
 * Bundle key under which PayContainer passes its dark-style flag to components.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

object DarkStyleKeys {
  const val DARK_STYLE_KEY = "is_dark_style"
}
