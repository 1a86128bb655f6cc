package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import android.net.Uri;

/**
 * One tutorial video: the tool entry it belongs to and the video's address.
 */
public class VideoHelp {
    public final int from;
    public final Uri uri;

    public VideoHelp(int from, Uri uri) {
        this.from = from;
        this.uri = uri;
    }
}
