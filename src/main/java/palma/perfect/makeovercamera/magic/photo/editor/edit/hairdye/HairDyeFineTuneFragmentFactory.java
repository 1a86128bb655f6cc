/*
 * Creates the hair dye fine tune fragment and binds it to the editor container, in the
 * edit_hairdye_finetune_layout slot.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class HairDyeFineTuneFragmentFactory extends AbsFragmentConfig<HairDyeFineTuneFragment> {
    public HairDyeFineTuneFragmentFactory() {
        // The key is the container config class, and the value names the layout that hosts this
        // fragment; the true flag goes to ComponentConfig unchanged.
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_hairdye_finetune_layout, true));
    }
    @Override
    public final HairDyeFineTuneFragment createFragment() {
        return new HairDyeFineTuneFragment();
    }

}
