/*
 * Synchronous init task with an empty onInit, so running it does only what its base classes do.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

public class ZendeskInitTask extends SyncInitTask {

    public ZendeskInitTask() {
        super("ZendeskSDKInitTask");
    }

    @Override
    protected void onInit(Context context) {
    }

}
