package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;

/**
 * 加载Mykit的functions
 */

public class MykitInitTask extends NamedInitTask {

    /**
     * The task name is the fully qualified class name. The priority is handed to a(priority).
     */
    public MykitInitTask(int priority) {
        super(MykitInitTask.class.getName());
        a(priority);
    }

    @Override
    protected void onInit(Context context) {
        // The parent's onInit runs first, then the MyKit functions are loaded.
        super.onInit(context);
        MyKitManager.getInstance().loadFunctions();
        // The kit's filters, like the camera's, come from the filter packs; their readers refresh on FilterToggle.
        ThreadHelper.runOnMainThread(FilterPackManager.INSTANCE::load);
    }
}
