// Stand-in for the maker's camera SDK: preview component; shows the camera's frame in the container view.
package com.meitu.library.camera.component.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meitu.library.camera.i.i.w.c_2;

import java.util.List;

import androidx.fragment.app.Fragment;

import com.meitu.library.renderarch.arch.input.camerainput.e_2;

public class b_2 {

    public static class b_3 {
        private final Object mOwner;
        private final int mContainerId;

        public b_3(Object owner, int containerId, e_2 input) {
            mOwner = owner;
            mContainerId = containerId;
        }

        public b_3 b(boolean flag) {
            return this;
        }

        public b_2 a() {
            return new b_2(mOwner, mContainerId);
        }
    }

    private final Object mOwner;
    private final int mContainerId;
    private ImageView mImageView;

    b_2(Object owner, int containerId) {
        mOwner = owner;
        mContainerId = containerId;
    }

    /** Shows the frame; touches on it go to the gesture nodes as down and left/right flings. */
    public void show(Bitmap frame, List<c_2> gestureNodes) {
        View root = mOwner instanceof Fragment ? ((Fragment) mOwner).getView() : mOwner instanceof Activity ? ((Activity) mOwner).getWindow().getDecorView() : null;
        View container = root == null ? null : root.findViewById(mContainerId);
        if (!(container instanceof ViewGroup)) {
            return;
        }
        if (mImageView == null) {
            mImageView = new ImageView(container.getContext());
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ViewGroup) container).addView(mImageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GestureDetector detector = new GestureDetector(container.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    for (c_2 node : gestureNodes) {
                        node.onDown(e);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    for (c_2 node : gestureNodes) {
                        if (vx > 0) {
                            node.onFlingFromLeftToRight(e1, e2, vx, vy);
                        } else {
                            node.onFlingFromRightToLeft(e1, e2, vx, vy);
                        }
                    }
                    return true;
                }
            });
            mImageView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        }
        mImageView.setImageBitmap(frame);
    }
}
