/*
 * One platform entry of an ad slot, with a test id and a show count.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert

data class Platform(
    val platform: String,
    val test_id: String,
    val show_times: Int
)
