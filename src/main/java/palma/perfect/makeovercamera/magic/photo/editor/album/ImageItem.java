package palma.perfect.makeovercamera.magic.photo.editor.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One photo of the media store, by file path.
 */
public class ImageItem {
    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The folder a photo lies in; photos are grouped into albums by it.
     */
    static String folderOf(String path) {
        return new File(path).getParent();
    }

    /**
     * Photos of the media store, newest first, with their album names; only those in the given
     * folder when one is given.
     */
    static List<String[]> queryImages(Context context, String folder) {
        List<String[]> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = folder == null ? null : MediaStore.Images.Media.DATA + " LIKE ?";
        String[] args = folder == null ? null : new String[]{folder + "/%"};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && (folder == null || folder.equals(folderOf(path)))) {
                    images.add(new String[]{path, cursor.getString(1)});
                }
            }
        }
        return images;
    }
}
