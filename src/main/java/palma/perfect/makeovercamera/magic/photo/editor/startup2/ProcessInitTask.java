/*
 * Calls BeautyMagicTools.init with the task's context after the empty inherited onInit.
 * StartInitManager gives it Priority2.LOW.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.beautymagic.BeautyMagicTools;

public class ProcessInitTask extends NamedInitTask {

    public ProcessInitTask(int seq) {
        super(ProcessInitTask.class.getName());
        setPriority(seq);
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        BeautyMagicTools.init(context);
    }
}
