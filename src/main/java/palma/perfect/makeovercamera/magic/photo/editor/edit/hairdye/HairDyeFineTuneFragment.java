package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * Hair dye fine tune: opened under the hair dye tool, left through OK or cancel.
 */
public class HairDyeFineTuneFragment extends BaseEditFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hair_dye;
    }

}
