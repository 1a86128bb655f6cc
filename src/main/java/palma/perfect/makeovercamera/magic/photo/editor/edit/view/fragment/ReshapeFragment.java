package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.meitu.core.processor.FaceSlimProcessor;
import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Reshape: the slider slims the face; OK applies it as one edit step.
 */
public class ReshapeFragment extends SliderRetouchFragment {

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_reshape;
    }

    @Override
    protected NativeBitmap process(NativeBitmap image, float strength) {
        NativeBitmap copy = image.copy();
        FaceSlimProcessor.autoSlimFace(copy, null, strength);
        return copy;
    }
}
