// Stand-in for the maker's face-detection SDK: detector factory.
package com.meitu.face.ext;

import android.content.Context;

import com.meitu.face.detect.feature.MTAttributeDetector;

public class MTFaceDetectorBuilder {

    public static MTAttributeDetector createMTAttributeDetectorWithLoader(Context context, MTAttributeDetector.MTAttributeType type) {
        return new MTAttributeDetector();
    }
}
