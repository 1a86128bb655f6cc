package palma.perfect.makeovercamera.magic.photo.editor.advert;

import android.app.Activity;
import android.content.Intent;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MakeupVideoHelpActivity;

/**
 * Opens the tutorial videos of a tool, at the tool's entry.
 */
public class AdDisplayHelper {

    public static void showVideoHelp(Activity activity, int from) {
        Intent intent = new Intent(activity, MakeupVideoHelpActivity.class);
        intent.putExtra(MakeupVideoHelpActivity.EXTRA_FROM, from);
        activity.startActivity(intent);
    }
}
