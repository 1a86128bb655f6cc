// Stand-in for the maker's face-detection SDK: model list for the detector (nothing is loaded).
package com.meitu.face.bean;

import android.content.res.AssetManager;

public class MTModels {

    public enum MTFaceModelType { TYPE_MTFACE_MODEL_FACE_DETECTOR }

    public void addModel(AssetManager assets, MTFaceModelType type) {
    }
}
