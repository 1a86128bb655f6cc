// Stand-in for the maker's camera SDK: face-detect component of the camera (holds the detector).
package com.meitu.library.camera.component.fdmanager;

import com.meitu.face.detect.MTFaceDetector;

public class b_2 {

    public static class a_2 {
        public b_2 a() {
            return new b_2();
        }
    }

    private MTFaceDetector mDetector;

    public void a(MTFaceDetector detector) {
        mDetector = detector;
    }
}
