/*
 * Opens the video tutorial activity the way a tool's help would, with EXTRA_FROM set. It checks
 * under Robolectric that the row for that tool has a holder, that its VideoView gets the raw
 * resource URI and starts, that pausing the activity pauses the video, and that the cancel button
 * finishes the activity.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * A tool's help opens the tutorial list at the tool's video and plays it; the close button leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHelpTest {

    @Test
    public void opensAtTheToolsVideoAndPlaysIt() {
        // The acne tool opens the list with EXTRA_FROM 11: row 26 - 11 = 15, raw 0x7f0e0003.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupVideoHelpActivity.class)
                .putExtra(MakeupVideoHelpActivity.EXTRA_FROM, 11);
        // setup takes the activity through create, start, resume and visible, so the list exists
        // before the looper is idled.
        ActivityController<MakeupVideoHelpActivity> controller =
                Robolectric.buildActivity(MakeupVideoHelpActivity.class, intent).setup();
        MakeupVideoHelpActivity activity = controller.get();
        // Runs work posted during setup so the wanted row is laid out.
        // findViewHolderForAdapterPosition returns null for rows without a holder.
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.rv_video_help);
        assertEquals(27, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(15);
        VideoView video = holder.itemView.findViewById(R.id.vv_show_help);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("android.resource://" + activity.getPackageName() + "/2131623939", shadow.getVideoURIString());
        // ShadowVideoView records the last state requested of the view, so start and pause can be
        // checked without any playback.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // Pausing the activity must pause the video in the row.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());

        activity.findViewById(R.id.rl_btn_video_help_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
