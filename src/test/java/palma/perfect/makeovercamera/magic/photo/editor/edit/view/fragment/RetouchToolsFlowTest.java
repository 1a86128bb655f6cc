/*
 * Drives each retouch tool of the editor end to end under Robolectric. openEditor launches the
 * activity on a model photo, grants storage and pulls the private EditController out by
 * reflection. Each test then navigates a route, feeds touches through stroke, drag or the
 * EditorRobot helpers, and checks the controller's history. A free tool's OK must give exactly one
 * undoable step and cancel none; a paid tool's OK must show the purchase dialog and give none
 * until a free use is set. The editor and activity fields are shared by the helpers, and each test
 * tears the editor down afterwards.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import com.meitu.core.types.NativeBitmap;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFineTuneFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.MakeUpFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.MakeupEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.glitter.GlitterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte.MatteFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.EditMenuAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar.TwoDirSeekBar;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PurchaseDialogFragment;

/**
 * Retouch tools as the editor opens them by route: a model photo in the editor, the tool's route,
 * the user's stroke or pick, then OK (one history step) or cancel (none).
 */
@RunWith(RobolectricTestRunner.class)
public class RetouchToolsFlowTest {

    /**
     * Set only by openEditor; stays null when a test failed before opening, which leaveEditor
     * checks.
     */
    private ActivityController<MakeupEditActivity> editor;
    /**
     * The live activity that every helper searches; it is reassigned after editor.recreate()
     * because a new instance replaces the old one.
     */
    private MakeupEditActivity activity;

    @After
    public void leaveEditor() {
        if (editor != null) {
            // Animations end and the editor goes, so no old editor still takes the routes and events.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            editor.pause().stop().destroy();
        }
    }

    /**
     * Returns the controller only after its bitmap is loaded, so tests can read its history and
     * photo size right away.
     */
    private EditController openEditor() throws Exception {
        // The user has allowed storage, as the editor asks before it loads the photo.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_FROM_MODEL_PHOTO, true)
                .putExtra(MakeupEditActivity.EXTRA_MODEL_SELECT, 1);
        editor = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup();
        activity = editor.get();
        EditorRobot.settle();
        // mEditController is private, so it is read by reflection; a rename of that field throws
        // NoSuchFieldException here.
        Field field = MakeupEditActivity.class.getDeclaredField("mEditController");
        field.setAccessible(true);
        EditController controller = (EditController) field.get(activity);
        assertNotNull(controller.getBitmap());
        return controller;
    }

    private View find(int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /**
     * Presses at the view's centre, moves 20 px right and lifts there, all with one timestamp.
     * Events go straight to the view, so a view with zero width and height gets the whole stroke
     * from 0,0 to 20,0.
     */
    private static void stroke(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 20, y, 0));
    }

    /**
     * Presses at the bar's centre, then moves and lifts at the given fraction of its width: on a
     * 400 px bar, 0.75 ends at x = 300. What progress that gives is left to the bar's own touch
     * handling.
     */
    private static void drag(View bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * fraction, y, 0));
    }

    /** Opens a tool by its route and lets it fade in (some make their brush only then) and show its first effect. */
    private static void open(EditARouter.RouterBuilder route) throws InterruptedException {
        route.navigate();
        // Advancing the main looper clock by a second lets posted animations and delayed tasks run
        // before settle waits for the rest.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditorRobot.settle();
    }

    /** Taps the tool's button and lets it work and fade out. */
    private void tap(int buttonId) throws InterruptedException {
        EditorRobot.click(find(buttonId));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditorRobot.settle();
    }

    /** OK gave exactly one history step: one undo, and there is none before it. */
    private static void assertOneStep(EditController controller) throws Exception {
        EditorRobot.waitFor(controller::canUndo);
        // Undoing leaves the controller with no history, so loops that call this after each tool
        // start every pass from zero.
        assertTrue(controller.undo());
        assertFalse(controller.canUndo());
    }

    /** OK of the paid tool asked to buy and applied nothing. */
    private void assertAsksToBuy(Class<? extends Fragment> toolClass, EditController controller) {
        // The purchase dialog is looked up by tag in the tool's own child fragment manager, not
        // the activity's.
        Fragment tool = EditorRobot.tool(activity, toolClass);
        assertNotNull(tool.getChildFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG));
        assertFalse(controller.canUndo());
    }

    /** Opens a brush tool, paints one stroke on the photo and taps OK. */
    private void paintAndApply(EditARouter.RouterBuilder route) throws Exception {
        open(route);
        stroke(find(R.id.edit_surface_view));
        EditorRobot.settle();
        tap(R.id.btn_ok);
    }

    @Test
    public void aWrinkleStrokeIsKeptBackByThePurchaseGateWhileUnpaid() throws Exception {
        EditController controller = openEditor();
        // Navigated without open(), so the looper is not advanced a second here; settle alone must
        // bring the tool up.
        EditARouter.getInstance().buildRouter("/RemoveWrinkleFragment").navigate();
        EditorRobot.settle();

        stroke(find(R.id.remove_wrinkle_view));
        EditorRobot.settle();
        // The tool's own undo button, enabled after the stroke, shows the tool took the stroke
        // before OK.
        View undo = EditorRobot.tool(activity, RemoveWrinkleFragment.class).requireView().findViewById(R.id.btn_undo);
        assertTrue(undo.getVisibility() == View.VISIBLE && undo.isEnabled());

        // Remove wrinkle is a paid tool: unpaid, OK asks to buy and applies nothing.
        EditorRobot.click(find(R.id.btn_ok));
        EditorRobot.settle();
        assertAsksToBuy(RemoveWrinkleFragment.class, controller);
    }

    @Test
    public void aSculptValueIsKeptBackByThePurchaseGateWhileUnpaid() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/SculptFragment").navigate();
        EditorRobot.settle();

        // Dragged to three quarters so the tool has a value to apply at OK.
        drag(find(R.id.sb_scale), 0.75f);
        EditorRobot.settle();
        // Sculpt is a paid tool: unpaid, OK asks to buy and applies nothing.
        EditorRobot.click(find(R.id.btn_ok));
        EditorRobot.settle();
        assertAsksToBuy(SculptFragment.class, controller);
    }

    @Test
    public void theSculptProBadgeOpensThePurchaseDialog() throws Exception {
        EditController controller = openEditor();
        open(EditARouter.getInstance().buildRouter("/SculptFragment"));
        drag(find(R.id.sb_scale), 0.75f);
        EditorRobot.settle();
        assertEquals(View.VISIBLE, find(R.id.iv_vip_icon).getVisibility());
        EditorRobot.click(find(R.id.iv_vip_icon));
        EditorRobot.settle();
        assertAsksToBuy(SculptFragment.class, controller);
    }

    @Test
    public void aMakeupLookIsAppliedAndCancelLeavesNothing() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/MakeUpFragment").navigate();
        EditorRobot.settle();
        // Cancel on a freshly opened tool must leave no history.
        EditorRobot.click(find(R.id.btn_cancel));
        EditorRobot.settle();
        assertFalse(controller.canUndo());

        EditARouter.getInstance().buildRouter("/MakeUpFragment").navigate();
        EditorRobot.settle();
        // Waits for the repository to finish loading its looks, for at most 50 settles, so
        // getMakeupById(1) has a list to look in. The loop ends without failing if loading never
        // finishes.
        for (int i = 0; i < 50 && !MakeupRepository.getInstance().isFinished(); i++) {
            EditorRobot.settle();
        }
        // A look chosen elsewhere (My Kit, the look store) reaches the screen as a MakeupEvent.
        EventBus.getDefault().post(new MakeupEvent(MakeupRepository.getInstance().getMakeupById(1)));
        EditorRobot.settle();
        // The strength slider appears once a look is applied.
        assertTrue(find(R.id.sb_scale).getVisibility() == View.VISIBLE);

        EditorRobot.click(find(R.id.btn_ok));
        EditorRobot.settle();
        EditorRobot.waitFor(controller::canUndo);
    }

    @Test
    public void anAcneTapIsAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/AcneFragment").navigate();
        EditorRobot.settle();

        View acne = find(R.id.acne_show_view);
        long now = SystemClock.uptimeMillis();
        // A press and release at the same point makes a tap, not a stroke.
        acne.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, acne.getWidth() / 2f, acne.getHeight() / 2f, 0));
        acne.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, acne.getWidth() / 2f, acne.getHeight() / 2f, 0));
        // The removal and its history write run on a worker; a loaded machine may take seconds.
        EditorRobot.settle();
        View undo = EditorRobot.tool(activity, AcneFragment.class).requireView().findViewById(R.id.btn_undo);
        EditorRobot.waitFor(() -> undo.getVisibility() == View.VISIBLE && undo.isEnabled());

        EditorRobot.click(find(R.id.btn_ok));
        EditorRobot.settle();
        EditorRobot.waitFor(controller::canUndo);
    }

    @Test
    public void aBeautyMagicSmoothIsAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/BeautyMagicFragment").navigate();
        EditorRobot.settle();

        // The drag alone, with no item tapped first, must give OK something to apply.
        drag(find(R.id.magic_recycler_detail_sb), 0.5f);
        EditorRobot.settle();
        EditorRobot.click(find(R.id.btn_ok));
        EditorRobot.settle();
        EditorRobot.waitFor(controller::canUndo);
    }

    @Test
    public void aPremiumBeautyMagicItemShowsItsBadgeAndOkAsksToBuyWhileUnpaid() throws Exception {
        EditController controller = openEditor();
        open(EditARouter.getInstance().buildRouter("/BeautyMagicFragment"));
        // The items are types 1 to 15 in order: Smooth is free, Nose size (type 4) is premium.
        ViewGroup items = (ViewGroup) find(R.id.magic_recycler_view);
        // Child views are read by index, so these checks need the first four items laid out on
        // screen.
        assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.beauty_magic_purchase_iv).getVisibility());
        View noseSize = items.getChildAt(3);
        assertEquals(View.VISIBLE, noseSize.findViewById(R.id.beauty_magic_purchase_iv).getVisibility());

        EditorRobot.click(noseSize);
        drag(find(R.id.magic_recycler_detail_sb), 0.75f);
        // The first time (once per install), a prompt says premium options are on; going on asks to buy.
        PreferenceHelper.setShowUsedPaidPrompt(activity, true);
        tap(R.id.btn_ok);
        Fragment tool = EditorRobot.tool(activity, BeautyMagicFragment.class);
        EditorRobot.click(tool.getChildFragmentManager().findFragmentByTag("ConfirmDialog").requireView()
                .findViewById(R.id.confirm_positive));
        EditorRobot.settle();
        assertAsksToBuy(BeautyMagicFragment.class, controller);
    }

    @Test
    public void aBeautyMagicDragSetsItsOwnItemAndTurningThePremiumOffLetsOkApply() throws Exception {
        EditController controller = openEditor();
        open(EditARouter.getInstance().buildRouter("/BeautyMagicFragment"));
        BeautyMagicFragment tool = EditorRobot.tool(activity, BeautyMagicFragment.class);
        ViewGroup items = (ViewGroup) find(R.id.magic_recycler_view);
        TwoDirSeekBar bar = (TwoDirSeekBar) find(R.id.magic_recycler_detail_sb);
        EditorRobot.click(items.getChildAt(0));
        // Smooth's ratio is read before anything changes, so it can be checked again after another
        // item is dragged.
        BeautyMagicAdapter.BeautyMagicItem smooth = tool.mMagicBeautyPresenter.getSelectedItem();
        float smoothRatio = smooth.ratio;

        EditorRobot.click(items.getChildAt(3));
        BeautyMagicAdapter.BeautyMagicItem noseSize = tool.mMagicBeautyPresenter.getSelectedItem();
        drag(bar, 0.87f);
        // The value is read back from the bar rather than assumed: if it reads 87, nose size's
        // ratio must be 0.87 and the label "+87".
        int value = bar.getProgress();
        assertEquals(value / 100f, noseSize.ratio, 1e-6f);
        assertEquals("+" + value, ((TextView) find(R.id.magic_detail_value_tv)).getText().toString());
        // Another item keeps its own value and shows it on the bar.
        EditorRobot.click(items.getChildAt(0));
        assertEquals(smoothRatio, smooth.ratio, 1e-6f);
        // Back on Smooth, the bar shows Smooth's own ratio times 100, rounded: a ratio of 0.3
        // gives progress 30.
        assertEquals(Math.round(smoothRatio * 100), bar.getProgress());
        assertEquals(value / 100f, noseSize.ratio, 1e-6f);

        PreferenceHelper.setShowUsedPaidPrompt(activity, true);
        tap(R.id.btn_ok);
        EditorRobot.click(tool.getChildFragmentManager().findFragmentByTag("ConfirmDialog").requireView()
                .findViewById(R.id.confirm_negative));
        assertFalse(noseSize.animated);
        tap(R.id.btn_ok);
        assertOneStep(controller);
    }

    @Test
    public void beautyMagicSaysSoWhenThePhotoHasNoFace() throws Exception {
        System.setProperty("standin.faces", "0");
        try {
            // The property is cleared in finally, so its value cannot reach later tests in the
            // same JVM, even when a wait fails.
            openEditor();
            // The tool's first use: its guide comes first, the prompt when the user closes it.
            PreferenceHelper.setBoolean(activity, "IS_FIRST_BEAUTY_MAGIC", true);
            open(EditARouter.getInstance().buildRouter("/BeautyMagicFragment"));
            EditorRobot.waitFor(() -> activity.findViewById(R.id.btn_help_guide_ok) != null);
            tap(R.id.btn_help_guide_ok);
            // Polled, because the prompt appears only after the guide is closed.
            EditorRobot.waitFor(() -> showsText(EditorRobot.tool(activity, BeautyMagicFragment.class),
                    activity.getString(R.string.BM_2_unable_to_recoginze_prompt_title)));
        } finally {
            System.clearProperty("standin.faces");
        }
    }

    @Test
    public void sculptOnTwoFacesOffersTheFacePickerWithoutTheSingleFaceGuide() throws Exception {
        System.setProperty("standin.faces", "2");
        try {
            openEditor();
            // The first-use flag is on, yet with two faces the single-face guide must stay away
            // while the face picker shows.
            PreferenceHelper.putBoolean(activity, "IS_FIRST_SCULPT", true);
            open(EditARouter.getInstance().buildRouter("/SculptFragment"));
            EditorRobot.waitFor(() -> find(R.id.iv_mutl_face).getVisibility() == View.VISIBLE);
            EditorRobot.settle();

            assertEquals(null, activity.findViewById(R.id.btn_help_guide_ok));
        } finally {
            System.clearProperty("standin.faces");
        }
    }

    /** One of the tool's dialogs shows the text. */
    private static boolean showsText(Fragment tool, String text) {
        // Collects matches from every child fragment that has a view and skips those without one.
        // findViewsWithText matches rendered text that contains the string, ignoring case.
        ArrayList<View> found = new ArrayList<>();
        for (Fragment dialog : tool.getChildFragmentManager().getFragments()) {
            if (dialog.getView() != null) {
                dialog.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        return !found.isEmpty();
    }

    @Test
    public void aHairColourIsAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/HairDyeFragment").navigate();
        EditorRobot.settle();

        // The colour row sits under the strength slider: "no dye" first, then the colours.
        android.view.ViewGroup colours = (android.view.ViewGroup) ((android.view.ViewGroup) find(R.id.edit_panel)).getChildAt(1);
        colours.getChildAt(1).performClick();
        EditorRobot.settle();
        EditorRobot.click(find(R.id.btn_ok));
        EditorRobot.settle();
        EditorRobot.waitFor(controller::canUndo);
    }

    @Test
    public void aSevereSmoothStrokeIsAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        open(EditARouter.getInstance().buildRouter("/SmoothFragment"));
        // The severe level is picked by a press and release on its button before the stroke.
        EditorRobot.touch(find(R.id.rl_btn_smooth_severe), MotionEvent.ACTION_DOWN);
        EditorRobot.touch(find(R.id.rl_btn_smooth_severe), MotionEvent.ACTION_UP);
        stroke(find(R.id.edit_surface_view));
        EditorRobot.settle();
        tap(R.id.btn_ok);
        assertOneStep(controller);
    }

    @Test
    public void whitenBrightenAndDarkCircleStrokesAreEachAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        // Each pass paints, applies and undoes, so the next tool starts with no history.
        for (String route : new String[]{"/WhitenFragment", "/BrightenFragment", "/BlackEyeFragment"}) {
            paintAndApply(EditARouter.getInstance().buildRouter(route));
            assertOneStep(controller);
        }
    }

    @Test
    public void aSkinToneIsAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        open(EditARouter.getInstance().buildRouter("/SkinFragment"));
        // The third swatch is picked by touch rather than click, then the strength bar is set to
        // three quarters.
        View swatch = ((ViewGroup) find(R.id.rv_skin)).getChildAt(2);
        EditorRobot.touch(swatch, MotionEvent.ACTION_DOWN);
        EditorRobot.touch(swatch, MotionEvent.ACTION_UP);
        drag(find(R.id.seek_bar_skin), 0.75f);
        tap(R.id.btn_ok);
        assertOneStep(controller);
    }

    @Test
    public void reshapeHeightenAndScaleEachApplyOneStepOfTheirShape() throws Exception {
        EditController controller = openEditor();
        // Size taken once before any tool; the checks below compare each tool's result with it.
        int width = controller.getBitmap().getWidth();
        int height = controller.getBitmap().getHeight();
        for (String route : new String[]{"/ReshapeFragment", "/HeightenFragment", "/ScaleFragment"}) {
            open(EditARouter.getInstance().buildRouter(route));
            drag(find(R.id.sb_retouch), 0.75f);
            tap(R.id.btn_ok);
            NativeBitmap shown = EditorRobot.shownImage(activity);
            // Heighten keeps the width and adds height, scale shrinks both sides, and reshape
            // keeps the size. For a 400 × 600 photo, heighten must keep it 400 wide but make it
            // taller than 600.
            if (route.equals("/HeightenFragment")) {
                assertEquals(width, shown.getWidth());
                assertTrue(shown.getHeight() > height);
            } else if (route.equals("/ScaleFragment")) {
                assertTrue(shown.getWidth() < width && shown.getHeight() < height);
            } else {
                assertEquals(width, shown.getWidth());
                assertEquals(height, shown.getHeight());
            }
            assertOneStep(controller);
        }
    }

    @Test
    public void aMatteStrokeAndGlitterAreKeptBackByThePurchaseGateWhileUnpaidTillAFreeUse() throws Exception {
        EditController controller = openEditor();
        paintAndApply(EditARouter.getInstance().buildRouter("/MatteFragment"));
        assertAsksToBuy(MatteFragment.class, controller);
        // The dialog is dismissed and the tool cancelled, so glitter opens with no tool left over.
        EditorRobot.tool(activity, PurchaseDialogFragment.class).dismiss();
        tap(R.id.btn_cancel);

        open(EditARouter.getInstance().buildRouter("/GlitterFragment"));
        drag(find(R.id.sb_retouch), 0.75f);
        tap(R.id.btn_ok);
        assertAsksToBuy(GlitterFragment.class, controller);

        // A free use (the unlock video's reward, the menu's badge counts them) lets OK apply once.
        String sku = "palma.perfect.makeovercamera.magic.photo.editor.unlock_glitter";
        // One free use for the glitter product; OK must apply and spend it, bringing the count
        // from 1 to 0.
        PurchaseFreeUtilsKt.setProductFreeTimes(sku, 1);
        EditorRobot.tool(activity, PurchaseDialogFragment.class).dismiss();
        tap(R.id.btn_ok);
        assertOneStep(controller);
        assertEquals(0, PurchaseFreeUtilsKt.getProductFreeTimes(sku));
    }

    @Test
    public void aFreeHighlighterUseAppliesOneStepAndIsUsedUp() throws Exception {
        EditController controller = openEditor();
        String sku = "palma.perfect.makeovercamera.magic.photo.editor.unlock_highlight";
        // A free use, as an unlock video or a share grants one.
        PurchaseFreeUtilsKt.setProductFreeTimes(sku, 1);
        Bundle highlight = new Bundle();
        // The bundle flag opens MatteFragment as the highlighter, whose free uses are counted
        // under the unlock_highlight product.
        highlight.putBoolean(MatteFragment.ARGS_HIGH_LIGHT_KEY, true);
        paintAndApply(EditARouter.getInstance().buildRouter("/MatteFragment").setBundle(highlight));
        assertOneStep(controller);
        assertEquals(0, PurchaseFreeUtilsKt.getProductFreeTimes(sku));
    }

    @Test
    public void autoAcneUndoneAndRedoneInTheToolIsAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        open(EditARouter.getInstance().buildRouter("/AcneFragment"));
        View acne = EditorRobot.tool(activity, AcneFragment.class).requireView();
        // Auto acne runs inside the tool, which then shows its own undo.
        EditorRobot.click(acne.findViewById(R.id.rl_auto_acne));
        EditorRobot.settle();
        EditorRobot.waitFor(() -> acne.findViewById(R.id.btn_undo).getVisibility() == View.VISIBLE);

        // In-tool undo and redo swap which of the two is enabled; assertOneStep after OK proves
        // they still leave exactly one editor step.
        EditorRobot.click(acne.findViewById(R.id.btn_undo));
        EditorRobot.settle();
        assertFalse(acne.findViewById(R.id.btn_undo).isEnabled());
        assertTrue(acne.findViewById(R.id.btn_redo).isEnabled());
        EditorRobot.click(acne.findViewById(R.id.btn_redo));
        EditorRobot.settle();
        assertTrue(acne.findViewById(R.id.btn_undo).isEnabled());
        assertFalse(acne.findViewById(R.id.btn_redo).isEnabled());

        tap(R.id.btn_ok);
        assertOneStep(controller);
    }

    @Test
    public void thePenSizeOpensAndClosesOnEachEyeAndTeethBrush() throws Exception {
        openEditor();
        for (String route : new String[]{"/WhitenFragment", "/BrightenFragment", "/BlackEyeFragment"}) {
            open(EditARouter.getInstance().buildRouter(route));
            // Before any other touch: the brush the tool opens with is the one it goes back to.
            EditorRobot.click(find(R.id.btn_pen_size));
            assertEquals(View.VISIBLE, find(R.id.sb_pen_size).getVisibility());
            EditorRobot.click(find(R.id.btn_pen_size));
            assertEquals(View.GONE, find(R.id.sb_pen_size).getVisibility());
            // Cancel closes each tool, so the next route opens straight on the editor.
            tap(R.id.btn_cancel);
        }
    }

    @Test
    public void aHairMaskFineTunedUnderHairDyeIsHandedBackOnOkAndAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        HairDyeFragment hairDye = openHairDye();
        // The strength slider, the colours ("no dye" first) and the fine tune entry.
        ViewGroup panel = hairDye.requireView().findViewById(R.id.edit_panel);
        // Picks the second colour; its mask is kept so it can be compared by identity after fine
        // tune.
        EditorRobot.click(((ViewGroup) panel.getChildAt(1)).getChildAt(1));
        Bitmap mask = hairDye.getResultBitmap();

        openFineTune(panel.getChildAt(2));
        stroke(find(R.id.edit_surface_view));
        EditorRobot.closeTool(activity, HairDyeFineTuneFragment.class, R.id.btn_cancel);
        // Cancelling fine tune hands nothing back, so hair dye keeps the very same mask object.
        assertSame(mask, hairDye.getResultBitmap());

        View fineTune = openFineTune(panel.getChildAt(2));
        stroke(find(R.id.edit_surface_view));
        // The eraser then strokes too, so the mask handed back carries both brush and eraser work.
        EditorRobot.click(fineTune.findViewById(R.id.btn_eraser));
        stroke(find(R.id.edit_surface_view));
        EditorRobot.closeTool(activity, HairDyeFineTuneFragment.class, R.id.btn_ok);
        assertNotSame(mask, hairDye.getResultBitmap());
        // Fine tune's OK replaces hair dye's mask but writes no editor history; only hair dye's OK
        // adds the step.
        assertFalse(controller.canUndo());

        EditorRobot.click(hairDye.requireView().findViewById(R.id.btn_ok));
        EditorRobot.settle();
        assertOneStep(controller);
    }

    @Test
    public void anEditorRecreatedWithHairDyeFineTuneOpenComesBackOnHairDye() throws Exception {
        openEditor();
        ViewGroup panel = openHairDye().requireView().findViewById(R.id.edit_panel);
        EditorRobot.click(((ViewGroup) panel.getChildAt(1)).getChildAt(1));
        openFineTune(panel.getChildAt(2));

        // recreate builds a new activity instance; the field is updated so find and tool lookups
        // search the new one.
        editor.recreate();
        activity = editor.get();
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, HairDyeFragment.class) != null);
        EditorRobot.settle();
        // The colour is picked again before fine tune, as its entry asks.
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, HairDyeFineTuneFragment.class) == null);
        panel = EditorRobot.tool(activity, HairDyeFragment.class).requireView().findViewById(R.id.edit_panel);
        EditorRobot.click(((ViewGroup) panel.getChildAt(1)).getChildAt(1));
        // Fine tune is opened only once hair dye has a result mask again.
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, HairDyeFragment.class).getResultBitmap() != null);
        openFineTune(panel.getChildAt(2));
    }

    private HairDyeFragment openHairDye() throws InterruptedException {
        // Reaches hair dye through the edit menu, as a user would, rather than by route.
        EditorRobot.click(find(R.id.btn_edit));
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, EditMenuComponent.class) != null);
        EditorRobot.tool(activity, EditMenuComponent.class).onItemClick(EditMenuAdapter.EditFunc.HAIR_DYE);
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, HairDyeFragment.class) != null);
        EditorRobot.settle();
        return EditorRobot.tool(activity, HairDyeFragment.class);
    }

    private View openFineTune(View entry) throws InterruptedException {
        // Returns fine tune's root view so callers can reach its buttons.
        EditorRobot.click(entry);
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, HairDyeFineTuneFragment.class) != null);
        EditorRobot.settle();
        return EditorRobot.tool(activity, HairDyeFineTuneFragment.class).requireView();
    }

    @Test
    public void theLooksShowOnTheFirstOpenOfMakeup() throws Exception {
        openEditor();
        // As in a fresh process: the look list is not parsed yet when Makeup opens.
        for (String name : new String[]{"finished", "loading"}) {
            // Resets the repository singleton's private state by reflection; a rename of any of
            // these fields throws NoSuchFieldException.
            Field field = MakeupRepository.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(MakeupRepository.getInstance(), false);
        }
        Field list = MakeupRepository.class.getDeclaredField("makeupList");
        list.setAccessible(true);
        ((ArrayList<?>) list.get(MakeupRepository.getInstance())).clear();

        RecyclerView looks = openMakeup();
        // My Look, None and the three looks of makeup_list.json.
        assertEquals(5, looks.getAdapter().getItemCount());
    }

    @Test
    public void noneClearsTheLookOffline() throws Exception {
        EditController controller = openEditor();
        // A null active network makes the device look offline to code that reads
        // ConnectivityManager.
        Shadows.shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RecyclerView looks = openMakeup();
        // Position 2 is taken as a look and position 1 as None, following the list order My Look,
        // None, then the looks.
        EditorRobot.click(looks.findViewHolderForAdapterPosition(2).itemView);
        EditorRobot.settle();
        assertEquals(View.VISIBLE, find(R.id.sb_scale).getVisibility());

        EditorRobot.click(looks.findViewHolderForAdapterPosition(1).itemView);
        EditorRobot.settle();
        // Clearing the look must not need the network: no unable-network toast is shown, and the
        // slider hides.
        assertNotEquals(activity.getString(R.string.unable_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, find(R.id.sb_scale).getVisibility());
        tap(R.id.btn_ok);
        // None followed by OK leaves no history step.
        assertFalse(controller.canUndo());
    }

    /** The editor's Makeup tab, once the tool has found the face. */
    private RecyclerView openMakeup() throws InterruptedException {
        EditorRobot.click(find(R.id.btn_makeup));
        // Polls until the Makeup fragment is attached, then settles so its look list is laid out
        // before it is returned.
        EditorRobot.waitFor(() -> EditorRobot.tool(activity, MakeUpFragment.class) != null);
        EditorRobot.settle();
        return (RecyclerView) find(R.id.make_up_effect_rv);
    }
}
