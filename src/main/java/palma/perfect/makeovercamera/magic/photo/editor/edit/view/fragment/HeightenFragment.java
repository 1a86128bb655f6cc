package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;


import android.widget.SeekBar;
import android.widget.TextView;

import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * Heighten: the slider stretches the photo vertically; OK applies it as one edit step.
 */
public class HeightenFragment extends BaseEditFragment {
    private SeekBar mSeekBar;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_retouch_slider;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_main_heighten);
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

    /** Stretches the photo up to a third taller. */
    private static NativeBitmap process(NativeBitmap image, float strength) {
        return image.scale(image.getWidth(), Math.round(image.getHeight() * (1 + strength / 3)));
    }
}
