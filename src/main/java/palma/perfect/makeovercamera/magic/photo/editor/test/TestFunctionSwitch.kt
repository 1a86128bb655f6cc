/*
 * Maps named test switches to stored preference flags: setEnabled writes a flag and isEnabled
 * reads it back, but only for six recognized names, and any other name yields false. Reads also
 * require a debug build, so a flag stored as on still counts as off in other builds.
 */
package palma.perfect.makeovercamera.magic.photo.editor.test

import com.makeup.library.common.util.DebugConfig

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper

object TestFunctionSwitch {
    const val toastServer : String     = "toast_server"
    const val toastReport : String     = "toast_report"
    const val toastSdkEnable : String  = "toast_sdk_enable"
    const val toastAdCallback : String = "toast_AD_callback"
    const val functionHighlightBrush : String = "test_function_highlight_brush"
    const val makeAbEffective : String = "make_ab_effective"
    const val functionTraceClose : String = "test_function_trace_close"

    @JvmStatic
    fun isEnabled(functionType: String) : Boolean {
        when(functionType) {
            toastServer, toastReport, toastSdkEnable, toastAdCallback,
            makeAbEffective, functionTraceClose-> {
                // The debug check short-circuits first; a flag that was never stored defaults to
                // false.
                return DebugConfig.isDebug() && PreferenceHelper.get().getFunctionEnabled(functionType, false)
            }
        }
        return false
    }

    fun setEnabled(functionType: String, enabled : Boolean) : Boolean {
        when(functionType) {
            toastServer, toastReport, toastSdkEnable, toastAdCallback,
            makeAbEffective, functionTraceClose-> {
                // Returns whatever the preference store reports for the write; an unknown name
                // writes nothing and yields false.
                return PreferenceHelper.get().setFunctionEnabled(functionType, enabled)
            }
        }
        return false
    }
}
