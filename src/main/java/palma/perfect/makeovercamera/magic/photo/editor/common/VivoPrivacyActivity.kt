/*
 * Declares a toolbar activity that overrides the label and root view resource hooks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common

class VivoPrivacyActivity : BaseToolBarActivity() {

    override fun getActivityLabel(): Int = TODO("not implemented")

    override fun getRootViewRes(): Int = TODO("not implemented")
}
