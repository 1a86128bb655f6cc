package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model.HairRenderEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * Hair dye: left through OK or cancel; HairDyeGLTune tells it of each render.
 */
public class HairDyeFragment extends BaseEditFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hair_dye;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HairRenderEvent event) {
    }
}
