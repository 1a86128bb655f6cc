/*
 * Resource-load task with a name and an empty onInit, used as a base that subclasses override.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

public class NamedInitTask extends ResourceLoadTask {
    public NamedInitTask(String name) {
        super(name);
    }

    @Override
    protected void onInit(Context context) {

    }
}
