/*
 * Settings for one ad slot and its platforms; only prePlatformOrder can change after construction.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert

data class AdSlot(
    val ad_slot_id: String,
    val ad_slot_types: List<String>,
    val ad_switch: Boolean,
    val mode: Int,
    var prePlatformOrder: Int,
    val platforms: List<Platform>
)
