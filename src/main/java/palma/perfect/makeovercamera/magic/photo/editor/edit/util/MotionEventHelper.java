/*
 * Wraps one MotionEvent and answers action, pointer index, count, id and position queries,
 * choosing the call by the SDK level read in the constructor. Above level 7 it uses the
 * MotionEvent methods directly, and from 5 to 7 it decodes the packed action int by masking. At 4
 * or below, which is also the fallback when reading the level throws, it treats the event as
 * having a single pointer.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.util;

import android.graphics.PointF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

public class MotionEventHelper {

  /**
   * Same values as the MotionEvent action constants, for comparing with getActionMasked.
   */
  public static final int ACTION_DOWN = 0;
  public static final int ACTION_UP = 1;
  public static final int ACTION_MOVE = 2;
  public static final int ACTION_POINTER_DOWN = 5;
  public static final int ACTION_POINTER_UP = 6;

  /**
   * The pointer index sits in bits 8–15 of the action value.
   */
  public static int ACTION_POINTER_INDEX_MASK = 0x0000ff00;
  public static int ACTION_POINTER_INDEX_SHIFT = 8;

  static {
    {
      int sdkVer = 4; // return 4 by default so when something goes wrong its treated as oldest
      try {
        sdkVer = android.os.Build.VERSION.SDK_INT;
      }
      catch( Exception e ) {
        Log.v("MotionEventUtil", "Exception is: " + e.toString());
      }

      if (sdkVer > 7) {
        ACTION_POINTER_INDEX_MASK = 0x0000ff00;
        ACTION_POINTER_INDEX_SHIFT = 8;
      } else if (sdkVer > 4) {
        ACTION_POINTER_INDEX_MASK = 0x0000ff00;
        ACTION_POINTER_INDEX_SHIFT = 8;
      } else {
        ACTION_POINTER_INDEX_MASK = 0x0000ff00;
        ACTION_POINTER_INDEX_SHIFT = 8;
      }
    }

  }

  private MotionEvent event = null;
  private int sdkVersion;
  public MotionEventHelper( MotionEvent _event ) {
    event = _event;
    try {
      sdkVersion = android.os.Build.VERSION.SDK_INT;
    }
    catch( Exception e ) {
      Log.v("MotionEventUtil", "Exception is: " + e.toString());
      sdkVersion = 4; // return 4 by default so when something goes wrong its treated as oldest
    }
  }

  public final int getActionMasked() {
    if (sdkVersion > 7) {
      return event.getActionMasked();
    } else if (sdkVersion > 4) {
      // Keeps the low byte, so action 0x0105 gives 5, which is ACTION_POINTER_DOWN.
      return event.getAction() & 0xff;
    } else {
      return event.getAction();
    }
  }

  public final int getActionIndex() {
    if (sdkVersion > 7) {
      return event.getActionIndex();
    } else if (sdkVersion > 4) {
      // For action 0x0105 this gives 0x0100 >>> 8 = 1, the second pointer.
      return ((event.getAction() & ACTION_POINTER_INDEX_MASK) >>> ACTION_POINTER_INDEX_SHIFT);
    } else {
      return 0;
    }
  }

  /**
   * Reports 1 at level 4 or below, where the id and position paths also use only the first
   * pointer.
   */
  public final int getPointerCount() {
    int pointerCount = 1;
    if (sdkVersion > 4) {
      pointerCount = event.getPointerCount();
    }
    return pointerCount;
  }

  public final PointF getFirstPointerPosition() {
    return getPointerPosition( 0 );
  }

  public final int getPointerId( int pointerIndex ) {
    if (sdkVersion > 4) {
      return event.getPointerId( pointerIndex );
    } else {
      return 0;
    }
  }

  public final PointF getPointerPosition( int pointerIndex ) {
    PointF position = null;
    if (sdkVersion > 4) {
      position = new PointF( event.getX( pointerIndex ) , event.getY( pointerIndex ) );
    } else {
      position = new PointF( event.getX() , event.getY() );
    }
    return position;
  }

}
