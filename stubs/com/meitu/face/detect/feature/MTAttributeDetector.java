// Stand-in for the maker's face-detection SDK: face attribute detector (detects nothing).
package com.meitu.face.detect.feature;

public class MTAttributeDetector {

    public enum MTAttributeType { MT_ATTRIBUTE_AGE, MT_ATTRIBUTE_GENDER, MT_ATTRIBUTE_RACE }
}
