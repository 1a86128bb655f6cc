/*
 * Finds a function model's position in a list by its numeric id, looking only at filter and makeup
 * models.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.util

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.MakeupFunctionModel

/**
 * Returns the first matching index, or -1. Ids that fail to parse are skipped, and other model
 * types never match. For example, with ids "12", "abc" and "7", searching for 7 returns 2.
 */
fun ArrayList<BaseFunctionModel>.indexOfModelId(modelId: Int): Int {
    for ((index, model) in this.withIndex()) {
        when (model) {
            is FilterFunctionModel -> {
                try {
                    if (Integer.parseInt(model.id) == modelId) {
                        return index
                    }
                } catch (e: Exception) {
                    // id is missing or not numeric; skip this model
                }
            }
            is MakeupFunctionModel -> {
                try {
                    if (Integer.parseInt(model.id) == modelId) {
                        return index
                    }
                } catch (e: Exception) {
                    // id is missing or not numeric; skip this model
                }
            }
        }
    }
    return -1
}
