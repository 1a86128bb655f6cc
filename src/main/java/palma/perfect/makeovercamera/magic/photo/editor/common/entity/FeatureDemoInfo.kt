/*
 * Holds one feature demo's name and integer status for FeatureLab.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity

class FeatureDemoInfo(
        val featureDemoName: String,
        val status: Int
)
