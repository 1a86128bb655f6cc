/*
 * Wraps a renderer in a GL pass: each draw copies the optional face data, the filter data and the
 * intensity into input, then renders through renderWithFilter, and release frees input's GL
 * resources.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup

import com.meitu.core.types.FaceData
import com.meitu.parse.FilterData
import com.meitu.render.b_2
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLRenderer

class FilterEffect(width: Int, height: Int, render: b_2,  /* 滤镜数据 */
                   var filterData: FilterData,  /* adjust强度 */
                   var intensity: Float) : GLRenderer<b_2>(width, height, render) {
    private var faceData: FaceData? = null

    override fun onGlInit() {}
    override fun onGlRelease() {
        input.glRelease()
    }

    /**
     * Values are pushed on every frame, so later changes to the fields or through setFaceData
     * apply on the next draw.
     */
    override fun onDraw() {
        input.setFaceData(faceData)
        input.setFilterData(filterData)
        input.b(intensity)
        renderWithFilter(input)
    }

    fun setFaceData(faceData: FaceData?) {
        this.faceData = faceData
    }
}
