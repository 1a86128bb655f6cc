/*
 * Gives subclasses a refreshOnResume hook that runs only when the fragment resumes after a pause,
 * never on its first resume. onPause sets a flag, and onResume clears it and calls the hook.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public abstract class DeferredResumeFragment extends Fragment {
    protected Activity activity;

    /**
     * Stays false until the first onPause, so the initial onResume skips the refresh.
     */
    private boolean mPaused = false;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mPaused) {
            // We know the activity has really resumed.
            mPaused = false;
            refreshOnResume();
        }
    }

    protected abstract void refreshOnResume();
}
