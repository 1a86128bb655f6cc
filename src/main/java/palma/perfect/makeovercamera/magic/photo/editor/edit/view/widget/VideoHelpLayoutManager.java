/*
 * Lays the tutorial rows out in a plain vertical list and adds nothing to LinearLayoutManager's
 * defaults.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout of the tutorial list.
 */
public class VideoHelpLayoutManager extends LinearLayoutManager {

    public VideoHelpLayoutManager(Context context) {
        super(context);
    }
}
