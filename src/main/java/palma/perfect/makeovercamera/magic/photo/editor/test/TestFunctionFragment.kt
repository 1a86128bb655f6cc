/*
 * Debug panel that builds a vertical list in code, with one switch per named test function. Each
 * switch starts at the function's stored state, and toggling it writes the new state straight
 * away.
 */
package palma.perfect.makeovercamera.magic.photo.editor.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment

/**
 * The debug test panel (shown from the settings in debug builds only): one switch per test function.
 */
class TestFunctionFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        // Only the names in this list get a switch.
        for (name in listOf(TestFunctionSwitch.toastServer, TestFunctionSwitch.toastReport, TestFunctionSwitch.toastSdkEnable,
                TestFunctionSwitch.toastAdCallback, TestFunctionSwitch.functionHighlightBrush, TestFunctionSwitch.makeAbEffective,
                TestFunctionSwitch.functionTraceClose)) {
            val switch = SwitchCompat(requireContext())
            switch.text = name
            // The initial state is read when the view is created, so the panel shows whatever is
            // stored at that moment.
            switch.isChecked = TestFunctionSwitch.isEnabled(name)
            // Each toggle writes through TestFunctionSwitch.setEnabled at once; there is no
            // confirm or cancel step.
            switch.setOnCheckedChangeListener { _, checked -> TestFunctionSwitch.setEnabled(name, checked) }
            list.addView(switch)
        }
        return list
    }
}
