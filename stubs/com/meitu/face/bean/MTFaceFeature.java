// Stand-in for the maker's face-detection SDK: one detected face (id, bounds and landmarks in image pixels).
package com.meitu.face.bean;

import android.graphics.PointF;
import android.graphics.RectF;

public class MTFaceFeature {

    public int ID;
    public RectF faceBounds;
    public PointF[] facePoints;
}
