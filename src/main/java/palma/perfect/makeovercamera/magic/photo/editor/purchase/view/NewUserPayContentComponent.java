package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.SubscribeStateChangeEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.LoadState;

/**
 * The plans of the new-user offer page. A purchase closes the page, as on the subscription page; the event
 * index names this class's own handlers.
 */
public class NewUserPayContentComponent extends SubscribeGroupComponent {

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadState loadState) {
        super.onMessageEvent(loadState);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscribeStateChangeEvent event) {
        super.onMessageEvent(event);
    }
}
