package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.meitu.core.processor.FaceSlimProcessor;

import android.widget.SeekBar;
import android.widget.TextView;

import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * Reshape: the slider slims the face; OK applies it as one edit step.
 */
public class ReshapeFragment extends BaseEditFragment {
    private SeekBar mSeekBar;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_retouch_slider;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_main_reshape);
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

    private static NativeBitmap process(NativeBitmap image, float strength) {
        NativeBitmap copy = image.copy();
        FaceSlimProcessor.autoSlimFace(copy, null, strength);
        return copy;
    }
}
