/*
 * Shows a vertical list of tutorial videos stored as raw resources and plays one at a time. The
 * list opens at the item matching the EXTRA_FROM intent extra. While the user drags or flings, the
 * visible holders are prepared, and when scrolling stops the most visible item plays. The same
 * visible range drives pausing in onPause, replaying after onResume and releasing players in
 * onDestroy, so holders outside that range are not touched by these calls.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.makeup.library.common.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.VideoHelp;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.VideoHelpAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.VideoHelpLayoutManager;

public class MakeupVideoHelpActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent key holding a video id from 0 to 26; the list opens scrolled to that id's item.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    private RecyclerView recyclerView;
    /**
     * Ordered by descending id, so the item at list index i has id 26 - i; scrollToInitialPosition
     * depends on this order.
     */
    private List<VideoHelp> videoHelps = new ArrayList<>();
    private VideoHelpLayoutManager layoutManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_help;
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.rl_btn_video_help_cancel).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_video_help);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        layoutManager = new VideoHelpLayoutManager(this);
        // vertical orientation
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Prefix for android.resource URIs; appending a raw resource id points at that video
        // inside this package.
        String path = "android.resource://" + getPackageName() + "/";
        // raw video resource ids
        videoHelps.add(new VideoHelp(26, Uri.parse(path + R.raw.help_video_26)));
        videoHelps.add(new VideoHelp(25, Uri.parse(path + R.raw.prism_tutorial)));
        videoHelps.add(new VideoHelp(24, Uri.parse(path + R.raw.beauty_help_enhance)));
        videoHelps.add(new VideoHelp(23, Uri.parse(path + R.raw.help_video_23)));
        videoHelps.add(new VideoHelp(22, Uri.parse(path + R.raw.beauty_help_beauty_magic)));
        videoHelps.add(new VideoHelp(21, Uri.parse(path + R.raw.help_video_21)));
        videoHelps.add(new VideoHelp(20, Uri.parse(path + R.raw.beauty_help_mylook)));
        videoHelps.add(new VideoHelp(19, Uri.parse(path + R.raw.help_video_19)));
        videoHelps.add(new VideoHelp(18, Uri.parse(path + R.raw.beauty_help_eraser)));
        videoHelps.add(new VideoHelp(17, Uri.parse(path + R.raw.beauty_help_color)));
        videoHelps.add(new VideoHelp(16, Uri.parse(path + R.raw.beauty_help_relight)));
        videoHelps.add(new VideoHelp(15, Uri.parse(path + R.raw.beauty_help_highlighter)));
        videoHelps.add(new VideoHelp(14, Uri.parse(path + R.raw.beauty_help_matte)));
        videoHelps.add(new VideoHelp(13, Uri.parse(path + R.raw.beauty_help_bokeh)));
        videoHelps.add(new VideoHelp(12, Uri.parse(path + R.raw.beauty_help_smooth)));
        videoHelps.add(new VideoHelp(11, Uri.parse(path + R.raw.beauty_help_acne)));
        videoHelps.add(new VideoHelp(10, Uri.parse(path + R.raw.beauty_help_sculpt)));
        videoHelps.add(new VideoHelp(9, Uri.parse(path + R.raw.beauty_help_wrinkle)));
        videoHelps.add(new VideoHelp(8, Uri.parse(path + R.raw.beauty_help_whiten)));
        videoHelps.add(new VideoHelp(7, Uri.parse(path + R.raw.beauty_help_brighten)));
        videoHelps.add(new VideoHelp(6, Uri.parse(path + R.raw.beauty_help_eyebag)));
        videoHelps.add(new VideoHelp(5, Uri.parse(path + R.raw.help_video_5)));
        videoHelps.add(new VideoHelp(4, Uri.parse(path + R.raw.beauty_help_reshape)));
        videoHelps.add(new VideoHelp(3, Uri.parse(path + R.raw.help_video_3)));
        videoHelps.add(new VideoHelp(2, Uri.parse(path + R.raw.help_video_2)));
        videoHelps.add(new VideoHelp(1, Uri.parse(path + R.raw.help_video_1)));
        videoHelps.add(new VideoHelp(0, Uri.parse(path + R.raw.beauty_help_filter)));

        VideoHelpAdapter adapter = new VideoHelpAdapter(this, videoHelps);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener());

        scrollToInitialPosition();
    }

    private void scrollToInitialPosition() {
        Intent intent = getIntent();
        // Turns an id into a list index. With 27 items max is 26, so EXTRA_FROM 0 gives position
        // 26 (the filter video at the end), and a missing extra defaults to 26, giving position 0.
        // Playback is posted because the holder at the new position exists only after the scroll
        // is laid out.
        int max = videoHelps.size() - 1;
        int position = max - intent.getIntExtra(EXTRA_FROM, max);
        recyclerView.scrollToPosition(position);
        recyclerView.post(() -> playItemAt(position));
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 1: dragging, 2: settling
            if (newState != 1 && newState != 2) {
                playMostVisibleItem();
            } else {
                startItemsInRange();
            }
        }
    }

    private void playMostVisibleItem() {
        // A fully visible item wins. The value -1 means none is fully visible, so the visible
        // heights of the video views in the first and last partly visible items are compared.
        int playPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (playPosition != -1) {
            playItemAt(playPosition);
        } else {
            View firstView = layoutManager.findViewByPosition(firstPosition);
            View lastView = layoutManager.findViewByPosition(lastPosition);
            Rect firstRect = new Rect();
            Rect lastRect = new Rect();
            int firstHeight = 0;
            int lastHeight = 0;
            if (firstView != null) {
                firstView.findViewById(R.id.vv_show_help).getLocalVisibleRect(firstRect);
                firstHeight = Math.abs(firstRect.bottom - firstRect.top);
            }
            if (lastView != null) {
                lastView.findViewById(R.id.vv_show_help).getLocalVisibleRect(lastRect);
                lastHeight = Math.abs(lastRect.bottom - lastRect.top);
            }
            // Ties go to the last item. For example, heights of 120 and 300 px pick the last item,
            // and a missing view counts as height 0.
            playItemAt(lastHeight >= firstHeight ? lastPosition : firstPosition);
        }
    }

    private void startItemsInRange() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            startItemAt(i);
        }
    }

    private void playItemAt(int playPosition) {
        // The holder is null when the position is not currently laid out, and then nothing plays;
        // play is posted to the item view's queue rather than run at once.
        VideoHelpAdapter.VideoHolder viewHolder = (VideoHelpAdapter.VideoHolder) recyclerView
                .findViewHolderForAdapterPosition(playPosition);
        if (viewHolder != null) {
            viewHolder.itemView.post(viewHolder::play);
        }
    }

    private void startItemAt(int playPosition) {
        VideoHelpAdapter.VideoHolder viewHolder = (VideoHelpAdapter.VideoHolder) recyclerView
                .findViewHolderForAdapterPosition(playPosition);
        // Same lookup as playItemAt, but it only prepares the player without starting playback.
        if (viewHolder != null) {
            viewHolder.itemView.post(viewHolder::prepare);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_btn_video_help_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only holders in the visible range are paused; onResume later picks one item to play
        // again.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            VideoHelpAdapter.VideoHolder viewHolder = (VideoHelpAdapter.VideoHolder) recyclerView
                    .findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                viewHolder.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the layout manager's visible positions are current before an item is chosen.
        recyclerView.post(this::playMostVisibleItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players of visible items only; other holders are not released here.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        Log.w("ymc_test", "onDestroy firstPosition=" + firstPosition + "--lastPosition=" + lastPosition);
        for (int i = firstPosition; i <= lastPosition; i++) {
            VideoHelpAdapter.VideoHolder viewHolder = (VideoHelpAdapter.VideoHolder) recyclerView
                    .findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                viewHolder.release();
            }
        }
    }
}
