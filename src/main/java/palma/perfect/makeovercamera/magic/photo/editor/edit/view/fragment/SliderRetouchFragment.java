/*
 * Base of the one-slider tools: a subclass supplies a title and a process function. On OK, the
 * slider's 0..100 progress becomes a 0..1 strength (40 gives 0.4), and process's result goes to
 * the controller.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.widget.SeekBar;
import android.widget.TextView;

import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * A retouch tool of one slider over the whole photo: OK applies process at the slider's strength as
 * one edit step.
 */
public abstract class SliderRetouchFragment extends BaseEditFragment {
    private SeekBar mSeekBar;

    protected abstract int getTitleRes();

    protected abstract NativeBitmap process(NativeBitmap image, float strength);

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_retouch_slider;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        mSeekBar = findViewById(R.id.sb_retouch);
    }

    @Override
    protected void ok() {
        NativeBitmap current = mEditController.getBitmap();
        // At progress 0 or with no bitmap nothing is applied, yet super.ok still runs and the tool
        // leaves.
        if (mSeekBar.getProgress() > 0 && current != null) {
            // process runs on the calling thread, and the bitmap it returns becomes the new edit
            // step.
            mEditController.applyBitmap(process(current, mSeekBar.getProgress() / 100f));
        }
        super.ok();
    }
}
