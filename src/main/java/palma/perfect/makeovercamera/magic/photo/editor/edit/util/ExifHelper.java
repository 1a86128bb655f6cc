/*
 * Static helpers that open an image file's EXIF block through android.media.ExifInterface, read or
 * change tags and, when writing, save them back to the same file. Each call opens the file afresh
 * and shares no state with the others. Failures are caught and printed or logged, so callers get
 * no error signal, and getRotationDegrees falls back to 0.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.util;

import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

public class ExifHelper {

  /**
   * Same key string as ExifInterface.TAG_SOFTWARE; setSoftwareTag uses it.
   */
  public final static String SOFTWARE_TAG = "Software";
  public final static String LOG_TAG = "EXIF";
  public final static String SOFTWARE_NAME = "AirBrush for Android";

  /**
   * Only IOException is caught, so other exceptions thrown while opening or writing reach the
   * caller.
   */
  public static void setAttribute(String imgPath, String key, String value) {
    ExifInterface exif;
    try {
      exif = new ExifInterface(imgPath);
      exif.setAttribute(key, value);
      exif.saveAttributes();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores the number as its decimal string, so 6 is written as "6".
   */
  public static void setAttributeInt(String imgPath, String key, int value) {
    setAttribute(imgPath, key, Integer.toString(value));
  }

  public static void readExifTags(String imgPath) {
    try {
      ExifInterface exif = new ExifInterface(imgPath);
      String makeStr = exif.getAttribute(ExifInterface.TAG_MAKE);
      String modelStr = exif.getAttribute(ExifInterface.TAG_MODEL);
      String swStr = exif.getAttribute(ExifInterface.TAG_SOFTWARE);
      String orientationStr = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
      String flashStr = exif.getAttribute(ExifInterface.TAG_FLASH);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stamps the app name as Software, and the device maker and model from Build, into the file in
   * one save.
   */
  public static void setDeviceInfo(String imgPath) {
    try {
      ExifInterface exif = new ExifInterface(imgPath);
      exif.setAttribute(ExifInterface.TAG_SOFTWARE, SOFTWARE_NAME);
      exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER.toString());
      exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL.toString());
      exif.saveAttributes();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Mirrors the image left to right by rewriting the orientation tag. Each case maps an
   * orientation to its mirrored partner and back, so two calls restore the tag, except that
   * UNDEFINED ends as NORMAL.
   */
  public static void flipOrientation(String imgPath) {
    try {
      ExifInterface exif = new ExifInterface(imgPath);
      exif.setAttribute(ExifInterface.TAG_SOFTWARE, SOFTWARE_NAME);
      int oriTag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
      // unknown values are written back unchanged
      int newTag = oriTag;
      switch (oriTag) {
        case ExifInterface.ORIENTATION_NORMAL:
        case ExifInterface.ORIENTATION_UNDEFINED:
          newTag = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
          break;
        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
          newTag = ExifInterface.ORIENTATION_NORMAL;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          newTag = ExifInterface.ORIENTATION_TRANSPOSE;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          newTag = ExifInterface.ORIENTATION_FLIP_VERTICAL;
          break;
        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
          newTag = ExifInterface.ORIENTATION_ROTATE_180;
          break;
        case ExifInterface.ORIENTATION_TRANSPOSE:
          newTag = ExifInterface.ORIENTATION_ROTATE_270;
          break;
        case ExifInterface.ORIENTATION_ROTATE_90:
          newTag = ExifInterface.ORIENTATION_TRANSVERSE;
          break;
        case ExifInterface.ORIENTATION_TRANSVERSE:
          newTag = ExifInterface.ORIENTATION_ROTATE_90;
          break;
        default:
          break;
      }
      exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(newTag));
      exif.saveAttributes();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setSoftwareTag(String imgPath) {
    try {
      ExifInterface exif = new ExifInterface(imgPath);
      exif.setAttribute(SOFTWARE_TAG, SOFTWARE_NAME);
      exif.saveAttributes();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns 90, 180 or 270 only for the three pure rotation values. A missing tag, an unreadable
   * file, NORMAL and every flip or transpose value all give 0.
   */
  public static int getRotationDegrees(String filepath) {
    int degree = 0;
    ExifInterface exif = null;
    try {
      exif = new ExifInterface(filepath);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (exif != null) {
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
      if (orientation != -1) {
        switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            degree = 90;
            break;
          case ExifInterface.ORIENTATION_ROTATE_180:
            degree = 180;
            break;
          case ExifInterface.ORIENTATION_ROTATE_270:
            degree = 270;
            break;
          default:
            degree = 0;
            break;
        }
      }
    }

    return degree;
  }

  /**
   * Writes the given number as-is with no range check, so the caller must pass a valid
   * ExifInterface ORIENTATION_* value; an IOException is logged under LOG_TAG.
   */
  public static void setOrientation(String imgPath, int orientation) {
    ExifInterface exif;
    try {
      exif = new ExifInterface(imgPath);
      exif.setAttribute(exif.TAG_ORIENTATION, Integer.toString(orientation));
      exif.saveAttributes();
    } catch (IOException e) {
      Log.e(LOG_TAG, "cannot read exif", e);
      // Not possible to read exif
    }
  }
}
