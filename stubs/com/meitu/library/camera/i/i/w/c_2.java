// Stand-in for the maker's camera SDK: preview gesture and orientation callbacks (all optional).
package com.meitu.library.camera.i.i.w;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.meitu.library.camera.i.g;

public interface c_2 {

    default void a(g nodesServer) {
    }

    default g getNodesServer() {
        return null;
    }

    default boolean onDown(MotionEvent e) { return false; }

    default void onShowPress(MotionEvent e) { }

    default boolean onLongPress(MotionEvent e) { return false; }

    default boolean onLongPressUp(MotionEvent e) { return false; }

    default boolean onMajorFingerDown(MotionEvent e) { return false; }

    default boolean onMajorFingerUp(MotionEvent e) { return false; }

    default boolean onMinorFingerDown(MotionEvent e) { return false; }

    default boolean onMinorFingerUp(MotionEvent e) { return false; }

    default boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { return false; }

    default boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { return false; }

    default boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { return false; }

    default boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float vx, float vy) { return false; }

    default boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float vx, float vy) { return false; }

    default boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float vx, float vy) { return false; }

    default boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float vx, float vy) { return false; }

    default boolean onTap(MotionEvent e1, MotionEvent e2) { return false; }

    default boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent screenEvent) { return false; }

    default void onCancel(PointF point, MotionEvent screenEvent) { }

    default boolean onTouchEvent(MotionEvent e) { return false; }

    default void a(MotionEvent e1, MotionEvent e2, boolean handled) { }

    default void a(float scale) { }

    default void b(int newAngle) { }

    default void c(int oldAngle) { }

    default boolean k() { return false; }

    default void j() { }

    default void a(String watermarkPath) { }

    default void b(String watermarkPath) { }
}
