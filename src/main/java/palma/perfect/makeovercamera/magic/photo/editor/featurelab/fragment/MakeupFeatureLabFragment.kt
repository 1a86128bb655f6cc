package palma.perfect.makeovercamera.magic.photo.editor.featurelab.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import palma.perfect.makeovercamera.magic.photo.editor.R

/**
 * The lab's trial feature (the muscle sticker the server opens the lab for); close leaves the lab.
 */
class MakeupFeatureLabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_featurelab, container, false)
        view.findViewById<View>(R.id.tv_featurelab_close).setOnClickListener { activity?.finish() }
        return view
    }
}
