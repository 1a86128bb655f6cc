// Stand-in for the maker's native imaging SDK: face-reshape parameters of one face.
package com.meitu.core.openglEffect;

public class MTTuneEffectParam {

    public enum Type { MT_FaceLift, MT_EyeLift, MT_EyeBrowLift, MT_NoseLift, MT_MouthLift }

    public int faceID;
    public float[] faceParam = new float[8];
    public float[] eyeParam = new float[8];
    public float[] eyeBrowParam = new float[8];
    public float[] noseParam = new float[8];
    public float[] mouthParam = new float[8];
}
