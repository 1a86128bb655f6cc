/*
 * A GLRenderer over an MTEffectRender that recolours an image with filter 1201, driven by a
 * ColorBean. On each draw it passes the optional face data and parsed filter data to the render.
 * It then sets the target colour, the threshold and the blend alpha uniforms, and sets the render
 * as input.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors

import com.meitu.core.MTFilterType
import com.meitu.core.types.FaceData
import com.meitu.parse.FilterDataHelper
import com.meitu.render.MTEffectRender
import java.io.File
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLRenderer

class ColorsGLSurface(surfaceWidth: Int, surfaceHeight: Int, render: MTEffectRender, val colorBean: ColorBean) : GLRenderer<MTEffectRender>(surfaceWidth, surfaceHeight, render) {

    /**
     * This stays null until setFaceData is called and is passed on as it is on each draw.
     */
    private var faceData: FaceData? = null

    fun setFaceData(faceData: FaceData) {
        this.faceData = faceData
    }

    override fun onGlInit() {}

    override fun onGlRelease() {
        input.glRelease()
    }

    /**
     * The path is built once, on first use, as FILTER_PATH/drawArray.plist.
     */
    private val configPathLazy = lazy {
        FILTER_PATH + File.separator + "drawArray.plist"
    }

    private val configPath: String by configPathLazy

    /**
     * The plist is parsed again on every draw, before the uniforms are set on filter FILTER_ID.
     */
    override fun onDraw() {
        input.setFaceData(faceData)
        val filterData = FilterDataHelper.parserFilterData(FILTER_PATH, configPath)
        input.setFilterData(filterData)
        input.changeUniformValue(FILTER_ID, DST_COLOR, colorBean.hsv, MTFilterType.uvt_VECT3)
        // The index is sent as a one-element float array, so an index of 3 becomes [3.0f].
        input.changeUniformValue(FILTER_ID, COLOR_THRESHOLD, floatArrayOf(colorBean.index.toFloat()), MTFilterType.uvt_FLOAT)
        input.changeUniformValue(FILTER_ID, BLEND_ALPHA, floatArrayOf(colorBean.alpha), MTFilterType.uvt_FLOAT)
        setInput(input)
    }

    /**
     * FILTER_ID is the same number as the last segment of FILTER_PATH. The strings are uniform
     * names passed to changeUniformValue.
     */
    companion object {
        const val FILTER_ID = 1201
        const val FILTER_PATH = "filter/3000/1201"
        const val DST_COLOR = "dstColor"
        const val COLOR_THRESHOLD = "colorThreshold"
        const val BLEND_ALPHA = "blendAlpha"
        const val SATURATION_ALPHA = "saturationAlpha"
    }
}
