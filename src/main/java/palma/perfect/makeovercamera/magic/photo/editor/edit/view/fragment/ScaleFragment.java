package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Resize: the slider shrinks the photo; OK applies it as one edit step.
 */
public class ScaleFragment extends SliderRetouchFragment {

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_resize;
    }

    /** Shrinks the photo down to half its size. */
    @Override
    protected NativeBitmap process(NativeBitmap image, float strength) {
        float factor = 1 - strength / 2;
        return image.scale(Math.max(1, Math.round(image.getWidth() * factor)),
                Math.max(1, Math.round(image.getHeight() * factor)));
    }
}
