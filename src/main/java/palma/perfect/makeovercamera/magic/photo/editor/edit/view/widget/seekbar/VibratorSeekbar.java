/*
 * Seek bar that vibrates briefly whenever progress reaches zero. setOnSeekBarChangeListener always
 * installs its own wrapper, which forwards the three callbacks to the caller's listener (skipping
 * them when it is null) and then checks the new progress. As a result, vibration starts only after
 * that setter has been called, even if it was called with null.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.makeup.library.common.util.DebugLog;

public class VibratorSeekbar extends androidx.appcompat.widget.AppCompatSeekBar {
    private static final String TAG = "VibratorSeekbar";
    private Vibrator vibrator;

    public VibratorSeekbar(Context context) {
        super(context);
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    public VibratorSeekbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    public VibratorSeekbar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
                vibrateAtZero(progress);
            }
        });
    }

    /**
     * Gives a 100 ms pulse for each change that lands on 0; dragging from 3 to 0 vibrates once.
     * Any Throwable from the vibrator is logged and swallowed, so seeking goes on uninterrupted.
     */
    private void vibrateAtZero(int progress) {
        if (progress == 0) {
            try {
                vibrator.vibrate(100);
            } catch (Throwable e) {
                DebugLog.log(TAG, e);
            }
        }
    }

}
