// Stand-in for the maker's native imaging SDK: GL effect renderer, keeps its inputs and passes the texture through.
package com.meitu.render;

import com.meitu.core.MTFilterGLRender;
import com.meitu.core.types.FaceData;
import com.meitu.parse.FilterData;

public class MTEffectRender extends MTFilterGLRender {

    protected FaceData mFaceData;
    protected FilterData mFilterData;

    public void setFaceData(FaceData faceData) {
        mFaceData = faceData;
    }

    public void setFilterData(FilterData filterData) {
        mFilterData = filterData;
    }

    public void changeUniformValue(int filterId, String uniform, float[] value, int type) {
    }
}
