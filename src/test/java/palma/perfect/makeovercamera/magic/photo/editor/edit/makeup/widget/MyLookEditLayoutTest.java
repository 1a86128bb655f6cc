/*
 * Drives the My Look editor through its listener: show it over a bottom bar, take a part from a
 * look, set its strength, then save or cancel. The listener records the last progress and what the
 * hide callback received, and its locked flag is what onUnlockIntercepted returns when save is
 * pressed. Both tests go through the object MakeupRepository.getInstance returns, so the first
 * test's assertNull on getMyLooks holds only while no earlier test in the process has saved a My
 * Look.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupParam;

/**
 * My Look is built part by part from other looks; saving waits for the purchase check and then
 * stores the look, which the repository hands back as the next edit's template.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLookEditLayoutTest {

    /**
     * Only the progress, hide and unlock callbacks record anything; the others are left empty
     * because the tests check none of them.
     */
    static class Listener implements MyLookEditLayout.OnMyLookEditListener {
        boolean locked;
        MakeupBean hidden;
        boolean hiddenCalled;
        int lastProgress;

        @Override
        public void onEditPartChange(MakeupBean oldEditMyMakeup, int progress) {
            lastProgress = progress;
        }

        @Override
        public void onMyLookEditShowCallback(MakeupBean oldEditMyMakeup) {
        }

        @Override
        public void onMyLookEditHideCallback(MakeupBean newMyLookMakeupBean) {
            hiddenCalled = true;
            hidden = newMyLookMakeupBean;
        }

        @Override
        public boolean onUnlockIntercepted() {
            // While this returns true a save click must stop before hiding or storing anything;
            // the test flips it between two clicks.
            return locked;
        }

        @Override
        public void showUpdateMyLookDialog() {
        }

        @Override
        public void onGo2Helper() {
        }
    }

    /**
     * Look 7 with one part under key 100, the part the editor opens on, at strength 70 and with
     * its own material path.
     */
    private static MakeupBean lookWithBrows() {
        MakeupBean look = new MakeupBean();
        look.setMakeupId(7);
        HashMap<Integer, MakeupParam> params = new HashMap<>();
        params.put(100, new MakeupParam("makeup/7/brows", 70));
        look.setMakeupParams(params);
        return look;
    }

    @Test
    public void aPartTakenFromALookIsSavedOnlyOnceUnlocked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyLookEditLayout layout = new MyLookEditLayout(activity, null);
        LinearLayout bottomBar = new LinearLayout(activity);
        Listener listener = new Listener();
        layout.setOnMyLookEditListener(listener);
        assertNull(MakeupRepository.getInstance().getMyLooks());

        // Showing the editor must hide the bottom bar, open on part 100 and report progress -1
        // because the empty template has no part yet.
        layout.show(bottomBar, MakeupRepository.getInstance().getMyLookTemplate(), null);
        assertEquals(View.GONE, bottomBar.getVisibility());
        assertEquals(100, layout.getCurrentEditPart());
        assertEquals(-1, listener.lastProgress);
        assertFalse(layout.hasParams());

        layout.setMakeup(lookWithBrows());
        // 40 replaces the 70 the part came with; the saved look and the template must both carry
        // 40.
        layout.setMyLookAlpha(40);
        assertTrue(layout.hasParams());

        // The save button is the layout's last child view.
        View save = layout.getChildAt(layout.getChildCount() - 1);
        listener.locked = true;
        save.performClick();
        assertFalse(listener.hiddenCalled);
        assertNull(MakeupRepository.getInstance().getMyLooks());

        listener.locked = false;
        // Once unlocked, save must hand the edited bean to the hide callback, restore the bottom
        // bar and store the look under id -100.
        save.performClick();
        assertSame(layout.getMyMakeupBean(), listener.hidden);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        MakeupBean saved = MakeupRepository.getInstance().getMyLooks();
        assertEquals(-100, saved.getMakeupId());
        assertEquals(40, saved.getMakeupParams().get(100).getAlpha());
        assertEquals(40, MakeupRepository.getInstance().getMyLookTemplate().getMakeupParams().get(100).getAlpha());

        // Selecting id -100 must make the saved My Look the repository's default look.
        MakeupRepository.getInstance().setSelectedMakeupId(-100);
        assertEquals(-100, MakeupRepository.getInstance().getDefaultMakeup().getMakeupId());
    }

    @Test
    public void cancelDropsTheEdit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyLookEditLayout layout = new MyLookEditLayout(activity, null);
        Listener listener = new Listener();
        layout.setOnMyLookEditListener(listener);
        layout.show(new LinearLayout(activity), MakeupRepository.getInstance().getMyLookTemplate(), null);
        layout.setMakeup(lookWithBrows());

        // The first child acts as cancel: it must call the hide callback with null, so nothing is
        // saved, and hide the layout.
        layout.getChildAt(0).performClick();
        assertTrue(listener.hiddenCalled);
        assertNull(listener.hidden);
        assertEquals(View.GONE, layout.getVisibility());
    }
}
