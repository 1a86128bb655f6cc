/*
 * Container config whose init and uninit hooks do nothing, for containers that need no
 * per-activity setup or teardown.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers;

import android.app.Activity;
import android.os.Bundle;

import com.android.component.mvp.fragment.config.BaseContainerConfig;

public class PlainContainerConfig extends BaseContainerConfig {
    @Override
    public void onContainerInit(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onContainerUnInit(Activity activity) {

    }
}
