/*
 * Startup task named "AdsSdkInitTask" whose onInit is empty; AppConfigTask posts its execute to
 * the main thread.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

public class AdsSdkInitTask extends SyncInitTask {

    public AdsSdkInitTask() {
        super("AdsSdkInitTask");
    }

    @Override
    protected void onInit(Context context) {
    }
}
