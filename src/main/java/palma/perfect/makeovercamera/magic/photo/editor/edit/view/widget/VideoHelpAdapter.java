/*
 * Feeds the tutorial list: each row holds a VideoView that is bound to a VideoHelp without loading
 * anything. Loading happens later: prepare sets the video URI once per binding, and play prepares
 * and then starts. onViewRecycled stops playback and clears the prepared flag, so a reused row
 * loads its new video on the next prepare.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.VideoHelp;

/**
 * The tutorial videos, one per row; a row plays, prepares, pauses and releases its video.
 */
public class VideoHelpAdapter extends RecyclerView.Adapter<VideoHelpAdapter.VideoHolder> {

    private final Context mContext;
    private final List<VideoHelp> mVideoHelps;

    public VideoHelpAdapter(Context context, List<VideoHelp> videoHelps) {
        mContext = context;
        mVideoHelps = videoHelps;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_help, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        holder.bind(mVideoHelps.get(position));
    }

    @Override
    public int getItemCount() {
        return mVideoHelps.size();
    }

    @Override
    public void onViewRecycled(@NonNull VideoHolder holder) {
        holder.release();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        private final VideoView mVideoView;
        private VideoHelp mVideoHelp;
        /**
         * True once the current item's URI is set; bind and release reset it so the next prepare
         * loads again.
         */
        private boolean mPrepared;

        VideoHolder(View itemView) {
            super(itemView);
            mVideoView = itemView.findViewById(R.id.vv_show_help);
            // Set once per holder, so each video this view prepares loops.
            mVideoView.setOnPreparedListener(mp -> mp.setLooping(true));
        }

        void bind(VideoHelp videoHelp) {
            mVideoHelp = videoHelp;
            // Only records the item; the URI is set later, so binding a row does no video loading.
            mPrepared = false;
        }

        /** Loads the video without playing it. */
        public void prepare() {
            if (!mPrepared) {
                mVideoView.setVideoURI(mVideoHelp.uri);
                mPrepared = true;
            }
        }

        public void play() {
            prepare();
            mVideoView.start();
        }

        public void pause() {
            // Skipped when not playing, so pausing a row that was never started does nothing.
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }

        public void release() {
            mVideoView.stopPlayback();
            mPrepared = false;
        }
    }
}
