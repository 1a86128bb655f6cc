/*
 * Covers the photo with a full-size clickable overlay holding a tip line, a close button and one
 * outlined frame per face the callback returns at construction. Tapping a frame marks that face as
 * the only selected one in the callback's array, then passes its mIndex and the picker's mode to
 * onFaceSelected; close goes to onClose. Frames are built once, so the face data must be ready
 * before the layout is created.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;

/**
 * Face picker laid over the photo: a frame on each face rect (view space) that the callback
 * gives, a tip and a close button. Tapping a frame selects that face and reports it together with
 * the mode the picker was opened in (fine tune or not).
 */
public class MultipleFaceSelectLayout extends FrameLayout {

    public interface MultipleFaceSelectCallback {
        void onFaceSelected(int index, boolean isFineTune);

        void onClose();

        SparseArray<MakeupFaceData> getFaceData();
    }

    private final boolean isFineTune;
    private final MultipleFaceSelectCallback callback;
    private final TextView tipView;

    public MultipleFaceSelectLayout(Context context, boolean isFineTune, MultipleFaceSelectCallback callback) {
        super(context);
        this.isFineTune = isFineTune;
        this.callback = callback;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clickable so taps that miss every frame are consumed here instead of reaching the photo
        // below.
        setClickable(true);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        TextView closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(20);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        closeView.setPadding(padding, padding, padding, padding);
        closeView.setOnClickListener(v -> callback.onClose());
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addFaceFrames();
    }

    public void setMultipFaceTip(int res) {
        tipView.setText(res);
    }

    /**
     * A null array or a face with no rect adds no frame; only the tip and close button remain
     * then.
     */
    private void addFaceFrames() {
        SparseArray<MakeupFaceData> faces = callback.getFaceData();
        if (faces == null) {
            return;
        }
        for (int i = 0; i < faces.size(); i++) {
            MakeupFaceData face = faces.valueAt(i);
            RectF rect = face.mFaceRect;
            if (rect == null) {
                continue;
            }
            View frame = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            // The stroke is 2dp in pixels. A face already selected when the picker opens gets the
            // pink outline, the rest white.
            shape.setStroke((int) (2 * getResources().getDisplayMetrics().density), face.mIsSelected ? Color.rgb(255, 98, 134) : Color.WHITE);
            frame.setBackground(shape);
            // The rect is truncated to whole pixels and placed by left and top margins, so its
            // coordinates must be relative to this layout.
            LayoutParams params = new LayoutParams((int) rect.width(), (int) rect.height());
            params.leftMargin = (int) rect.left;
            params.topMargin = (int) rect.top;
            addView(frame, params);
            frame.setOnClickListener(v -> {
                for (int k = 0; k < faces.size(); k++) {
                    // Clears every other face's flag so at most one face stays selected; the
                    // reported id is mIndex, not the array key.
                    faces.valueAt(k).mIsSelected = faces.valueAt(k) == face;
                }
                callback.onFaceSelected(face.mIndex, isFineTune);
            });
        }
    }
}
