package palma.perfect.makeovercamera.magic.photo.editor.album;

/**
 * One photo folder of the media store: its name, number of photos, newest photo as cover, and
 * the folder path that ImageFragment lists.
 */
public class AlbumItem {
    private final String name;
    private final String relativePath;
    private final String coverPath;
    int count;

    public AlbumItem(String name, String relativePath, String coverPath) {
        this.name = name;
        this.relativePath = relativePath;
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }
}
