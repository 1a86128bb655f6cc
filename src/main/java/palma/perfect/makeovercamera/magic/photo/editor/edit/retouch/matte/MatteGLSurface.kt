/*
 * Drives an MTBrushRender through the app's GLRenderer for one brush effect. On GL init it loads
 * the brush type with the filter folder and a plist chosen by type. Each draw sets the same render
 * as input again, and GL release frees it. The brush type is fixed at construction, so a different
 * effect needs a new surface.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte

import com.meitu.render.MTBrushRender
import com.meitu.render.MTBrushRender.BrushType
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLRenderer
import java.io.File

/**
 * 美肤GLSurface，依赖于美图GLRender，无CanvasRender
 *
 */
class MatteGLSurface(
    val brushType: BrushType,
    surfaceWidth: Int,
    surfaceHeight: Int,
    mtBrushRender: MTBrushRender
) : GLRenderer<MTBrushRender>(surfaceWidth, surfaceHeight, mtBrushRender) {

    /**
     * OnDraw时
     */
    override fun onDraw() {
        setInput(input)
    }

    /**
     * OnInit(glRender初始化)时设置美图key
     */
    override fun onGlInit() {
        input.a(brushType, FILTER_PATH, getConfigPath(brushType))
    }

    /**
     * onDestroy时回调
     */
    override fun onGlRelease() {
        input.glRelease()
    }

    private fun getConfigPath(brushType: BrushType): String {
        // Any type other than Brush_Glow falls back to the matte plist. For example, Brush_Matte
        // yields filtergl/1100/drawArray_Matte.plist, and Brush_Glow yields
        // filtergl/1100/drawArray_Glow.plist.
        var plistConfigName = "drawArray_Matte.plist"
        when (brushType) {
            BrushType.Brush_Glow -> {
                plistConfigName = "drawArray_Glow.plist"
            }
            else -> {
            }
        }
        return FILTER_PATH + File.separator + plistConfigName
    }

    companion object {
        // 美图gl美肤
        const val FILTER_PATH = "filtergl/1100"
    }
}
