/*
 * Shows one guide page: a looping video from a raw resource, a caption and a skip button, all
 * described by a model that newInstance puts in the arguments. Playback commands never call the
 * VideoView directly. They go through a Handler as messages. Each schedule method first drops
 * pending start, stop, pause and resume messages and then posts its own. Lifecycle pause and
 * resume, the player's prepared, completion and error callbacks, and the public scheduleRestart
 * all feed that queue. The skip button calls the listener if one is set and otherwise finishes the
 * host activity.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.makeup.library.common.util.AppUtils;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.FeatureGuideModel;

public class FeatureGuideFragment extends Fragment {

    private FeatureGuideModel guideModel;

    private VideoView videoView;

    private TextView skipView;

    private FrameLayout videoContainer;

    private Uri videoUri;

    /**
     * Prefix for android.resource URIs. Appending a numeric raw id gives a URI such as prefix +
     * "123" that the VideoView can open.
     */
    private final String videoUriPrefix = "android.resource://" + AppUtils.getPackageName() + "/";

    private static final String MODEL_ARG_KEY = "MODEL_KEY";

    private GuideActionListener listener;

    /**
     * If the fragment was built without arguments, guideModel stays null, so pages must be created
     * through newInstance.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            guideModel = bundle.getParcelable(MODEL_ARG_KEY);
        }
    }

    /**
     * The model travels as a Parcelable in the arguments bundle, so it is rebuilt through
     * FeatureGuideModel.CREATOR when the fragment is recreated.
     */
    public static FeatureGuideFragment newInstance(FeatureGuideModel model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MODEL_ARG_KEY, model);
        FeatureGuideFragment fragment = new FeatureGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature_guide_page, container, false);
    }

    /**
     * stopVideo only acts while videoView is non-null, so it has to run before the field is
     * cleared below. Clearing the listeners keeps late player callbacks from reaching this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopVideo();

        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView = null;
        }

        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }

        listener = null;

    }

    /**
     * Pausing is queued rather than done at once, so it goes through the same cancel-then-post
     * path as every other command.
     */
    @Override
    public void onPause() {
        super.onPause();
        schedulePause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();

        videoContainer = view.findViewById(R.id.vv_feature_guide_fl);
        // The VideoView is built in code from the application context and added to the container,
        // and onDestroyView later removes it from that container.
        videoView = new VideoView(BaseApplication.getApplication().getApplicationContext());
        FrameLayout.LayoutParams videoParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoParam);
        videoContainer.addView(videoView);

        skipView = view.findViewById(R.id.tv_skip);
        skipView.setText(guideModel.buttonTextResourceId);

        TextView contentView = view.findViewById(R.id.tv_guide_content);
        contentView.setText(guideModel.contentTextResourceId);

        // FIRST, NORMAL and any other value, including a null type, get the same bottom-centred
        // text. Only LAST restyles the button as a full-width bold white bar with 36dp side
        // margins.
        if (guideModel.type == FeatureGuideModel.Timeline.FIRST) {
            skipView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else if (guideModel.type == FeatureGuideModel.Timeline.NORMAL) {
            skipView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else if (guideModel.type == FeatureGuideModel.Timeline.LAST) {
            skipView.setBackgroundResource(R.drawable.bg_guide_skip);
            skipView.setGravity(Gravity.CENTER);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) skipView.getLayoutParams();
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            lp.leftMargin = DimenUtils.dpToPx(36f);
            lp.rightMargin = DimenUtils.dpToPx(36f);
            skipView.setTextColor(Color.WHITE);
            skipView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            skipView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        videoUri = Uri.parse(videoUriPrefix + guideModel.videoRawResourceId);
        videoView.setVideoURI(videoUri);

        videoView.setOnPreparedListener((mp) -> {
            scheduleStart();
        });

        // Starting again after completion replays the clip from the start, which is what makes the
        // video loop.
        videoView.setOnCompletionListener((mp) -> {
            scheduleStart();
        });

        // Returning true marks the error as handled by this listener, and the queued stop then
        // halts playback and clears the handler.
        videoView.setOnErrorListener((mp, what, extra) -> {
            scheduleStop();
            return true;
        });

        // The listener takes priority. Without one, the host activity is finished, but only while
        // the fragment is still attached to it.
        skipView.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSkip();
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Five consecutive codes from 0x2000. Their values only need to differ from one another inside
     * this handler.
     */
    private final int MSG_START = 0x2000;

    private final int MSG_RESTART = MSG_START + 1;

    private final int MSG_PAUSE = MSG_START + 2;

    private final int MSG_RESUME = MSG_START + 3;

    private final int MSG_STOP = MSG_START + 4;

    /**
     * Pending MSG_START, MSG_STOP, MSG_PAUSE and MSG_RESUME messages are removed, so an older
     * command of these kinds cannot run after a newer one.
     */
    private void cancelPendingMessages() {
        if (handler.hasMessages(MSG_START)) {
            handler.removeMessages(MSG_START);
        }

        if (handler.hasMessages(MSG_STOP)) {
            handler.removeMessages(MSG_STOP);
        }

        if (handler.hasMessages(MSG_PAUSE)) {
            handler.removeMessages(MSG_PAUSE);
        }

        if (handler.hasMessages(MSG_RESUME)) {
            handler.removeMessages(MSG_RESUME);
        }
    }

    /**
     * Messages are handled on the looper of the thread that constructs the fragment, and each case
     * hands off to one of the guarded video methods below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    startVideo();
                    break;
                case MSG_RESTART:
                    restartVideo();
                    break;
                case MSG_PAUSE:
                    pauseVideo();
                    break;
                case MSG_RESUME:
                    resumeVideo();
                    break;
                case MSG_STOP:
                    stopVideo();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The message is posted only while videoView exists, so nothing is queued once onDestroyView
     * has cleared the field.
     */
    private void scheduleStart() {
        cancelPendingMessages();
        if (!handler.hasMessages(MSG_START) && videoView != null) {
            handler.sendEmptyMessage(MSG_START);
        }
    }

    /**
     * Public entry used from outside the page. It queues a seek to position 0, not a fresh start.
     */
    public void scheduleRestart() {
        cancelPendingMessages();
        if (!handler.hasMessages(MSG_RESTART) && videoView != null) {
            handler.sendEmptyMessage(MSG_RESTART);
        }
    }

    private void schedulePause() {
        cancelPendingMessages();
        if (!handler.hasMessages(MSG_PAUSE) && videoView != null) {
            handler.sendEmptyMessage(MSG_PAUSE);
        }
    }

    private void scheduleResume() {
        cancelPendingMessages();
        if (!handler.hasMessages(MSG_RESUME) && videoView != null) {
            handler.sendEmptyMessage(MSG_RESUME);
        }
    }

    private void scheduleStop() {
        cancelPendingMessages();
        if (!handler.hasMessages(MSG_STOP) && videoView != null) {
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    private void startVideo() {
        try {
            if (videoView != null) {
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restartVideo() {
        try {
            if (videoView != null) {
                videoView.seekTo(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pause happens only when the player reports it can pause, and any exception from the
     * player is printed and swallowed.
     */
    private void pauseVideo() {
        try {
            if (videoView.canPause()) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resume() is called only while the video is not playing, so a resume request during playback
     * does nothing.
     */
    private void resumeVideo() {
        try {
            if (!videoView.isPlaying()) {
                videoView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides stopping the player, this removes every pending message and callback, so no queued
     * command runs after a stop.
     */
    private void stopVideo() {
        try {
            if (videoView != null) {
                videoView.stopPlayback();
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(GuideActionListener listener) {
        this.listener = listener;
    }
}
