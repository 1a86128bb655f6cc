/*
 * Configures the new-user pay content fragment: the constructor records where it sits inside the
 * subscribe container, and createFragment builds a fresh component on each call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.SubscribeContainerConfig;

public final class NewUserPayContentProvider extends AbsFragmentConfig<NewUserPayContentComponent> {

    public NewUserPayContentProvider() {
        // There is a single entry, keyed by container config class, with view id R.id.pay_content
        // and flag false.
        componentConfigs.put(SubscribeContainerConfig.class, new ComponentConfig(R.id.pay_content, false));
    }

    @Override
    public final NewUserPayContentComponent createFragment() {
        return new NewUserPayContentComponent();
    }
}
