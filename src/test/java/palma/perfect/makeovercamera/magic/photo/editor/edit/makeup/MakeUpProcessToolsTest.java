/*
 * Checks the makeup model against a real show-tools object, a camera controller and a recording
 * view: what init reports, how applying a look and changing its strength affect the faces, and
 * which look counts as locked. Looks are parsed from JSON with one part under key 400. The second
 * test sets a face-count system property to 2 for a two-face photo and clears it in finally so
 * later tests see the default again.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.contract.MakeUpView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;

/**
 * The makeup model: a one-face photo starts with that face chosen, a look goes on as a copy with
 * its own strength, and a subscription look stays locked while the app is unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeUpProcessToolsTest {

    /**
     * Records only which face callback fired and whether init finished; returning false from
     * hasMyLookParams and null from getMyMakeupBean keeps My Look out of play.
     */
    static class View implements MakeUpView {
        boolean initFinished;
        boolean normalFace;
        boolean multiFace;
        boolean dealFace;

        @Override public void onRefreshUI(Bitmap bitmap) { }
        @Override public void showNormalFace() { normalFace = true; }
        @Override public void showMultiFaceBtn() { multiFace = true; }
        @Override public void showDealFaceDialog() { dealFace = true; }
        @Override public void showWaitDialog() { }
        @Override public void hideWaitDialog() { }
        @Override public void setInitMakeupFinish() { initFinished = true; }
        @Override public void refershListView() { }
        @Override public boolean hasMyLookParams() { return false; }
        @Override public MakeupBean getMyMakeupBean() { return null; }
        @Override public void onChangeEffect(MakeupBean makeupBean) { }
        @Override public void ok() { }
        @Override public void cancel() { }
        @Override public void finish() { }
    }

    /** A look as makeup_list.json gives it. */
    private static MakeupBean look(int id, int subStatus) {
        // Only makeupId and subStatus vary; both the look's alpha and its one part's alpha stay
        // 70, so any other value seen later came from the model.
        return new Gson().fromJson("{\"makeupId\":" + id + ",\"alpha\":70,\"subStatus\":" + subStatus
                + ",\"makeupParams\":{\"400\":{\"materialPath\":\"makeup/lips\",\"alpha\":70}}}", MakeupBean.class);
    }

    @Test
    public void aLookGoesOnTheFaceAsACopyAndAPaidLookStaysLocked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraController controller = new CameraController(activity);
        MakeUpShowTools showTools = new MakeUpShowTools(activity, new MTGLSurfaceView(activity), controller);
        NativeBitmap photo = NativeBitmap.createBitmap(Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888));
        // The show tools get the photo before init, which receives the same NativeBitmap.
        showTools.setBitmap(photo);
        View view = new View();
        MakeUpProcessTools tools = new MakeUpProcessTools();

        // A 200 by 160 photo yields one face, so init must report the single-face layout and
        // select face 0 without asking the user.
        tools.init(controller, showTools, photo, view);
        assertTrue(view.initFinished);
        assertTrue(view.normalFace);
        assertFalse(view.multiFace);
        assertFalse(view.dealFace);
        assertEquals(0, tools.getSelectedFace().mIndex);
        // No look applied yet, so the photo counts as unedited.
        assertTrue(tools.isNoEdit());

        MakeupBean natural = look(1, 0);
        tools.applyMakeup(natural);
        assertFalse(tools.isNoEdit());
        assertEquals(1, tools.getFaceMakeupId(0));
        // The face's look becomes 30 while the bean passed in keeps 70, which is how the test
        // proves applyMakeup stored a copy.
        tools.setMakeupAlpha(30);
        assertEquals(30, tools.getMakeupAlpha());
        assertEquals(70, natural.getAlpha());
        // A look with subStatus 0 is free, so even with the true argument no locked look is
        // returned.
        assertNull(tools.getLockedMakeup(true));

        MakeupBean glam = look(3, 1);
        tools.applyMakeup(glam);
        // subStatus 1 marks a paid look, so with true it is reported as locked; with false the
        // same object as the current look comes back.
        assertEquals(3, tools.getLockedMakeup(true).getMakeupId());
        assertSame(tools.getCurrentMakeup(), tools.getLockedMakeup(false));
        // Seven face points are expected for the one selected face.
        assertEquals(7, tools.getFacePoints().size());
    }

    @Test
    public void withNoFaceChosenTheStrengthGoesToEveryFaceWearingTheLook() {
        System.setProperty("standin.faces", "2");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CameraController controller = new CameraController(activity);
            MakeUpShowTools showTools = new MakeUpShowTools(activity, new MTGLSurfaceView(activity), controller);
            NativeBitmap photo = NativeBitmap.createBitmap(Bitmap.createBitmap(400, 160, Bitmap.Config.ARGB_8888));
            showTools.setBitmap(photo);
            View view = new View();
            MakeUpProcessTools tools = new MakeUpProcessTools();
            tools.init(controller, showTools, photo, view);
            assertTrue(view.multiFace);
            // With two faces none is chosen, so init must show the multi-face button and leave the
            // selection null.
            assertNull(tools.getSelectedFace());

            tools.applyMakeup(look(1, 0));
            // With no face selected the strength change reaches every face wearing the look, so
            // both faces read 30.
            tools.setMakeupAlpha(30);

            assertEquals(30, tools.getFaceMakeup(0).getAlpha());
            assertEquals(30, tools.getFaceMakeup(1).getAlpha());
        } finally {
            System.clearProperty("standin.faces");
        }
    }
}
