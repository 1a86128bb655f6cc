package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;


import android.widget.SeekBar;
import android.widget.TextView;

import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * Resize: the slider shrinks the photo; OK applies it as one edit step.
 */
public class ScaleFragment extends BaseEditFragment {
    private SeekBar mSeekBar;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_retouch_slider;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_main_resize);
        mSeekBar = findViewById(R.id.sb_retouch);
    }

    @Override
    protected void ok() {
        NativeBitmap current = mEditController.getBitmap();
        if (mSeekBar.getProgress() > 0 && current != null) {
            mEditController.applyBitmap(process(current, mSeekBar.getProgress() / 100f));
        }
        super.ok();
    }

    /** Shrinks the photo down to half its size. */
    private static NativeBitmap process(NativeBitmap image, float strength) {
        float factor = 1 - strength / 2;
        return image.scale(Math.max(1, Math.round(image.getWidth() * factor)),
                Math.max(1, Math.round(image.getHeight() * factor)));
    }
}
