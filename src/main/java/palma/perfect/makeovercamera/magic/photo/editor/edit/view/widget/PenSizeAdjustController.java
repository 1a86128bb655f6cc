/*
 * Inflates the pen-size panel into the given root and wires its button and seek bar to one
 * optional listener. The host controls visibility: show marks the button selected and reveals the
 * slider, and hide reverses both. The value label passed in is visible only between the start and
 * stop of a drag and gets each progress value as text. The listener gets every change, including
 * changes made through setProgress, which arrive with fromUser false.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Pen-size button and slider of the brush tools, added to the tool's screen. While the slider is
 * dragged the size shows in the tool's value label.
 */
public class PenSizeAdjustController {

    public interface PenSizeAdjustListener {
        void onPenSizeButtonClick();

        void onPenSizeChanged(int progress, boolean isFromUser);
    }

    private final View mPenSizeButton;
    private final SeekBar mSeekBar;
    private PenSizeAdjustListener mListener;

    public PenSizeAdjustController(Activity activity, View rootView, View textView) {
        ViewGroup root = (ViewGroup) rootView;
        View layout = activity.getLayoutInflater().inflate(R.layout.layout_pen_size_adjust, root, false);
        // Inside a RelativeLayout the panel is full width and vertically centred. Any other root
        // keeps the layout params that inflating against that root produced.
        if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            root.addView(layout, params);
        } else {
            root.addView(layout);
        }
        mPenSizeButton = layout.findViewById(R.id.btn_pen_size);
        mSeekBar = layout.findViewById(R.id.sb_pen_size);
        mPenSizeButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPenSizeButtonClick();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // textView is typed as View, so its text is written only when it really is a
                // TextView; the visibility changes below apply to any view.
                if (textView instanceof TextView) {
                    ((TextView) textView).setText(String.valueOf(progress));
                }
                if (mListener != null) {
                    mListener.onPenSizeChanged(progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.GONE);
            }
        });
    }

    public void setPenSizeAdjustListener(PenSizeAdjustListener listener) {
        mListener = listener;
    }

    /**
     * A value that differs from the current one goes through onProgressChanged, so the label text
     * and the listener update too.
     */
    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    public void show() {
        mPenSizeButton.setSelected(true);
        mSeekBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mPenSizeButton.setSelected(false);
        mSeekBar.setVisibility(View.GONE);
    }
}
