/*
 * Builds a vertical white help card in code. Builder collects the cover image, tip text, raw video
 * resource and close listener, and build lays out the cover, a 200dp video, the tip and an OK
 * button. The video is started at build time, loops once prepared, and then hides the cover.
 * dismiss stops playback and notifies the listener; reset plays again from the beginning.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A help card: a looping video over its cover picture, a tip and a close button.
 */
public class HelpGuideView extends LinearLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private VideoView videoView;
    private OnCloseListener closeListener;

    /**
     * Private so the card is made only through Builder, which fills videoView; dismiss and reset
     * depend on that field being set.
     */
    private HelpGuideView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Stops the video and closes the card.
     */
    public void dismiss() {
        videoView.stopPlayback();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Plays the video from the start again, e.g. when the screen comes back.
     */
    public void reset() {
        videoView.seekTo(0);
        videoView.start();
    }

    public static class Builder {
        private final Context context;
        private int imageRes;
        private int tipRes;
        private int videoRes;
        private OnCloseListener closeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImage(int res) {
            imageRes = res;
            return this;
        }

        public Builder setTip(int res) {
            tipRes = res;
            return this;
        }

        public Builder setVideo(int rawRes) {
            videoRes = rawRes;
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener listener) {
            closeListener = listener;
            return this;
        }

        public HelpGuideView build() {
            HelpGuideView view = new HelpGuideView(context);
            view.closeListener = closeListener;
            // 16dp converted to pixels with the screen density, e.g. 48px at density 3. It pads
            // the card and the tip's top and bottom.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            ImageView cover = new ImageView(context);
            cover.setImageResource(imageRes);
            view.addView(cover);
            view.videoView = new VideoView(context);
            // Addresses the raw resource by its numeric id under this app's package, the form
            // VideoView accepts for bundled video.
            view.videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + videoRes));
            // Runs once the player is ready. Looping keeps the video going, and the cover is
            // removed only now, so something is shown until the first frame.
            view.videoView.setOnPreparedListener(player -> {
                player.setLooping(true);
                cover.setVisibility(GONE);
            });
            int videoHeight = (int) (200 * context.getResources().getDisplayMetrics().density);
            view.addView(view.videoView, new LayoutParams(LayoutParams.MATCH_PARENT, videoHeight));
            view.videoView.start();
            TextView tip = new TextView(context);
            tip.setText(tipRes);
            tip.setPadding(0, padding, 0, padding);
            view.addView(tip);
            TextView close = new TextView(context);
            close.setText(android.R.string.ok);
            // The OK button goes through dismiss, so playback stops before the listener is told.
            close.setOnClickListener(v -> view.dismiss());
            view.addView(close);
            return view;
        }
    }
}
