package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Heighten: the slider stretches the photo vertically; OK applies it as one edit step.
 */
public class HeightenFragment extends SliderRetouchFragment {

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_heighten;
    }

    /** Stretches the photo up to a third taller. */
    @Override
    protected NativeBitmap process(NativeBitmap image, float strength) {
        return image.scale(image.getWidth(), Math.round(image.getHeight() * (1 + strength / 3)));
    }
}
