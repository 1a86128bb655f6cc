/*
 * Edit-screen container configuration whose init and uninit hooks are both empty, so the container
 * gets no extra setup or teardown here.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.config;

import android.app.Activity;
import android.os.Bundle;

import com.android.component.mvp.fragment.config.BaseContainerConfig;

public class EditContainerConfig extends BaseContainerConfig {

    @Override
    public void onContainerInit(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onContainerUnInit(Activity activity) {

    }
}
