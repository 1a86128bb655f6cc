/*
 * Root of the ad configuration: a version number plus every ad slot.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert

data class Ads(
    val config_version: Int,
    val ads: List<AdSlot>
)
