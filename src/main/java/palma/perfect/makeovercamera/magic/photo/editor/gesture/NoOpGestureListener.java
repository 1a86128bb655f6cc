/*
 * Implements the four camera listener interfaces with bodies that do nothing, so an instance can
 * be registered wherever one is required without reacting to any event. Every boolean callback
 * returns false, reporting the event as not handled, and getNodesServer returns null. The class is
 * not final, so a subclass can override only the callbacks it needs and inherit silence for the
 * rest.
 */
package palma.perfect.makeovercamera.magic.photo.editor.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.meitu.library.camera.MTCamera;
import com.meitu.library.camera.i.g;
import com.meitu.library.camera.i.i.l;
import com.meitu.library.camera.i.i.m;
import com.meitu.library.camera.i.i.u;
import com.meitu.library.camera.i.i.w.c_2;

public class NoOpGestureListener implements c_2, l, u, m {
    /**
     * false leaves the press unconsumed, and the scroll, long-press and fling callbacks below
     * follow the same rule.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onCancel(PointF event, MotionEvent screenEvent) {

    }

    @Override
    public boolean onTap(MotionEvent e1, MotionEvent e2) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent captureX, MotionEvent captureY, MotionEvent screenEvent) {
        return false;
    }

    /**
     * Directional fling callbacks also return false, so no swipe direction is claimed here.
     */
    @Override
    public boolean onFlingFromTopToBottom(MotionEvent start, MotionEvent end, float startX, float endY) {
        return false;
    }

    @Override
    public boolean onFlingFromBottomToTop(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float v, float v1) {
        return false;
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float v, float v1) {
        return false;
    }

    /**
     * Raw touch events are never consumed by this listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Camera info callbacks here and below store nothing, so repeated calls have no effect.
     */
    @Override
    public void a(MTCamera v, MTCamera.h cameraInfo) {

    }

    @Override
    public void a(@NonNull MTCamera.c_2 cameraRatio) {

    }

    @Override
    public void a(g nodesServer) {

    }

    /**
     * Returns null because a(g) ignores its argument, so there is nothing to hand back.
     */
    @Override
    public g getNodesServer() {
        return null;
    }

    @Override
    public boolean k() {
        return false;
    }

    @Override
    public void a(String watermarkPath) {

    }

    @Override
    public void b(String watermarkPath) {

    }

    /**
     * The no-argument a() through h(), and i() and j() further down, are empty bodies.
     */
    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    @Override
    public void h() {

    }

    @Override
    public boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float motionEventX, float motionEventY) {
        return false;
    }

    @Override
    public boolean onMinorFingerDown(MotionEvent e2) {
        return false;
    }

    @Override
    public boolean onMinorFingerUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onMajorFingerDown(MotionEvent e) {
        return false;
    }

    /**
     * Ratio, angle and scale callbacks below keep no state, so the old and new values passed in
     * are dropped.
     */
    @Override
    public void a(@NonNull MTCamera.c_2 oldRatio, @NonNull MTCamera.c_2 newRatio) {

    }

    @Override
    public void a(MotionEvent e1, MotionEvent e2, boolean handled) {

    }

    @Override
    public void a(MTCamera.h cameraInfo) {

    }

    @Override
    public void c(int oldAngel) {

    }

    @Override
    public void b(int newAngle) {

    }

    @Override
    public boolean onMajorFingerUp(MotionEvent e) {
        return false;
    }

    @Override
    public void a(float scale) {

    }

    /**
     * Returns false like onLongPress, so neither the start nor the end of a long press is
     * consumed.
     */
    @Override
    public boolean onLongPressUp(MotionEvent e) {
        return false;
    }

    @Override
    public void i() {

    }

    @Override
    public void j() {

    }
}
