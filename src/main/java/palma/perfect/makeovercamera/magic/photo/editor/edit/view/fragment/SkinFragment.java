/*
 * Applies one of seven skin-tone colour tables at a chosen strength. Taps in the tone list only
 * record the selected index, and nothing is processed until OK. OK runs the processor on a copy of
 * the controller's bitmap and hands the copy to the controller before the base ok.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meitu.core.processor.AdjustSkinProcessor;
import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.SkinAdapter;

/**
 * Skin tone: pick one of the seven tones of SkinAdapter and its strength; OK applies the tone's
 * colour table to the skin as one edit step.
 */
public class SkinFragment extends BaseEditFragment {
    /**
     * Indexed by the adapter position stored in mSkinType, so its order must match SkinAdapter's
     * tones; each name resolves to the asset "skin/<name>.png".
     */
    private static final String[] LUTS = {"xiaomai", "gutong", "jiaotang", "mitao", "fennen", "qianxing", "qinliang"};

    private SeekBar mSeekBar;
    private int mSkinType = SkinAdapter.TYPE_XIAOMAI;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_skin;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_main_skin);
        mSeekBar = findViewById(R.id.seek_bar_skin);
        RecyclerView recyclerView = findViewById(R.id.rv_skin);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        SkinAdapter adapter = new SkinAdapter();
        // Only ACTION_UP changes the selection; returning true consumes every event of the touch.
        adapter.setOnSkinItemTouchListener((position, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mSkinType = position;
                adapter.setSelectedPosition(position);
            }
            return true;
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void ok() {
        NativeBitmap current = mEditController.getBitmap();
        // A zero strength or a missing bitmap skips processing, but super.ok still runs, so the
        // tool leaves as an applied step.
        if (mSeekBar.getProgress() > 0 && current != null) {
            // Processing a copy leaves the controller's bitmap untouched until applyBitmap.
            NativeBitmap copy = current.copy();
            AdjustSkinProcessor.adjustSkinByLutBitmapAndMixFace(copy, null, null,
                    "skin/" + LUTS[mSkinType] + ".png", mSeekBar.getProgress() / 100f, true);
            mEditController.applyBitmap(copy);
        }
        super.ok();
    }
}
