/*
 * Configures the photo check component: for PlainContainerConfig it maps it to
 * camera_checkphoto_layout with a true flag, unlike the sibling factories' false, and
 * createFragment returns a new CheckPhotoComponent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 *  组件工厂
 */
public final class CheckPhotoComponentFactory extends AbsFragmentConfig<CheckPhotoComponent> {
    
    public CheckPhotoComponentFactory() {
        componentConfigs.put(palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig.class, new ComponentConfig(R.id.camera_checkphoto_layout, true));
    }
    
    @Override
    public final CheckPhotoComponent createFragment() {
        return new CheckPhotoComponent();
    }
}
