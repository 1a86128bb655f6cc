/*
 * A gesture listener that extends com.meitu.library.camera.h.a_2 and forwards touches to the
 * camera page before the superclass sees them. A touch-down goes to CameraPageHost.onTouchDown.
 * Flings in either horizontal direction go to the host's CameraFilterView through onFlingTouch.
 * Each override returns the superclass result, so forwarding never changes what is reported. A
 * null host or filter view skips only the forwarding.
 */
package palma.perfect.makeovercamera.magic.photo.editor.render.pipeline;

import android.view.MotionEvent;

import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraFilterView;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraPageHost;

public class CameraZoomListener extends com.meitu.library.camera.h.a_2 {

    private static final String TAG = "PVCameraZoomer";

    private CameraPageHost pageHost;

    public CameraZoomListener(CameraPageHost pageHost2, com.meitu.library.camera.h.a_2.a_3 listener, boolean z) {
        super(listener, z);
        pageHost = pageHost2;
    }

    /**
     * Only the two motion events are passed on; the fling velocities reach the superclass alone.
     */
    private void onFlingTouch(MotionEvent motionEvent, MotionEvent motionEvent2) {
        CameraPageHost page = pageHost;
        if (page != null) {
            CameraFilterView filterView = page.getFilterView();
            if (filterView != null) {
                filterView.handleFlingTouchEvent(motionEvent, motionEvent2);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        CameraPageHost page = pageHost;
        if (page != null) {
            page.onTouchDown(motionEvent);
        }
        return super.onDown(motionEvent);
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        onFlingTouch(motionEvent, motionEvent2);
        return super.onFlingFromLeftToRight(motionEvent, motionEvent2, f, f2);
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        onFlingTouch(motionEvent, motionEvent2);
        return super.onFlingFromRightToLeft(motionEvent, motionEvent2, f, f2);
    }
}
