/*
 * Reads a whole asset file into a String using the platform default charset. It can keep the text
 * in a process-wide map so that later reads of the same name skip the file.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.util

import android.content.res.AssetManager
import java.nio.charset.Charset

object AssetTextReader {
    private val cache = mutableMapOf<String, String>()

    fun readAsset(assetManager: AssetManager, fileName: String, isCache: Boolean): String? {
        val text: String?
        if (cache.containsKey(fileName)) {
            text = cache[fileName]
        } else {
            text = assetManager.open(fileName).use { inputStream ->
                String(inputStream.readBytes(), Charset.defaultCharset())
            }
            if (isCache) {
                cache[fileName] = text
            }
        }
        return text
    }
}
