package palma.perfect.makeovercamera.magic.photo.editor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "palma.perfect.makeovercamera.magic.photo.editor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 104030401;
  public static final String VERSION_NAME = "4.3.4";
  public static final String BUILD_SUFFIX = "";
}
