package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MagicFragment;

/**
 * Base of the beauty button strips; each subclass draws a button from its item's code and state.
 */
public abstract class MagicAdapter<T extends MagicFragment.ButtonState> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MagicAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
    }
}
