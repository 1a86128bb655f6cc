/*
 * Declares a toolbar activity that overrides the label and root view resource hooks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common

class VivoQAActivity : BaseToolBarActivity() {

    override fun getActivityLabel(): Int = TODO("not implemented")

    override fun getRootViewRes(): Int = TODO("not implemented")
}
