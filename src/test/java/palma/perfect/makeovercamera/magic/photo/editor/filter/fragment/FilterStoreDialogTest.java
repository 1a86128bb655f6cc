/*
 * Robolectric tests that drive the filter store dialog from the editor's Filter tool. openStore
 * resets the filter state and writes the server URL property. It then binds the file downloader's
 * service, opens the editor and the Filter tool, and calls reopenStore. reopenStore scrolls the
 * strip to its last group and taps More. Tests choose a tab page by index and find rows by their
 * text. They follow downloads, cards, delete confirms, failures and offline state through
 * FilterPackManager and through dialogs found by fragment tag. Pictures are checked by reading one
 * pixel of an image view.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.tool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.makeup.library.http.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditFilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPacksTest;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBeanV2;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayActivity;

/**
 * The filter store as the editor's Filter tool opens it from the strip's "More" entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterStoreDialogTest {

    /**
     * Product id of the premium Glow pack; the locked-card test checks it stays locked after the
     * purchase page opens.
     */
    private static final String GLOW = "palma.perfect.makeovercamera.magic.photo.editor.filter_glow";

    private ActivityController<MakeupEditActivity> mController;

    @After
    public void leaveEditor() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // mController is null if a test failed before the editor opened.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /** The row of a list whose text view of that id reads text. */
    static View row(RecyclerView list, int textId, String text) {
        // Only attached children are scanned, so a row scrolled off screen gives null. Callers
        // scroll or wait before relying on it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(textId);
            // contentEquals compares against the CharSequence the TextView holds, whatever its
            // concrete type.
            if (name != null && text.contentEquals(name.getText())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Static so every test in this class shares one service binder.
     */
    private static IBinder sDownloadService;

    /**
     * Binds the file downloader's service as the device would: Robolectric hands a bound service's
     * binder only when given one. The downloader's state is static, so one service serves every test.
     */
    static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and bound on the first call only; later calls reuse its binder.
        if (sDownloadService == null) {
            sDownloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class)
                    .create().get().onBind(new Intent());
        }
        IBinder binder = sDownloadService;
        // Registers the binder for this component, so a bind from the downloader gets it back.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    /** Opens the editor's Filter tool and its store from the strip's last group, "More". */
    private FilterStoreDialog openStore() throws Exception {
        // Uses the address that StandInServer.start() returns as the server URL.
        return openStore(StandInServer.start());
    }

    private FilterStoreDialog openStore(String server) throws Exception {
        // State is cleared and the URL set before the editor opens, so anything loaded after that
        // sees the fresh state and this server.
        FilterPacksTest.resetFilterState();
        System.setProperty("standin.server.url", server);
        bindDownloadService();
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        click(activity.findViewById(R.id.btn_filter));
        waitFor(() -> tool(activity, EditFilterFragment.class) != null);
        View filterTool = tool(activity, EditFilterFragment.class).requireView();
        waitFor(() -> filterTool.findViewById(R.id.rv_camera_filter_container) != null);
        return reopenStore();
    }

    private FilterStoreDialog reopenStore() throws Exception {
        MakeupEditActivity activity = mController.get();
        RecyclerView strip = strip();
        // The adapter fills later than the view appears. Scrolling to the last position lays out
        // More, and row() finds it only once it is an attached child.
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        waitFor(() -> row(strip, R.id.tv_filter_group_name, "More") != null);
        click(row(strip, R.id.tv_filter_group_name, "More"));
        // Callers reach into the dialog's view, so both the dialog and its view must exist.
        waitFor(() -> tool(activity, FilterStoreDialog.class) != null
                && tool(activity, FilterStoreDialog.class).getView() != null);
        return tool(activity, FilterStoreDialog.class);
    }

    private RecyclerView strip() {
        return tool(mController.get(), EditFilterFragment.class).requireView()
                .findViewById(R.id.rv_camera_filter_container);
    }

    /** The grid of the store's current tab. */
    private RecyclerView page(FilterStoreDialog store, int tab) throws Exception {
        ViewPager pager = store.requireView().findViewById(R.id.filter_store_pager);
        // Switching tab, idling and then waiting gives the ViewPager time to create that page's
        // fragment and view.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> pagerPage(store, pager) != null);
        return pagerPage(store, pager);
    }

    private static RecyclerView pagerPage(FilterStoreDialog store, ViewPager pager) {
        for (androidx.fragment.app.Fragment fragment : store.getChildFragmentManager().getFragments()) {
            // The pager may keep several page fragments alive. A fragment counts only if it has a
            // view and arguments, and its tag matches the current tab.
            if (fragment instanceof FilterStorePagerFragment && fragment.getView() != null
                    && fragment.getArguments() != null) {
                // Tabs 0, 1 and 2 map to type tags 1, 2 and 4. The tests use tab 0 for the premium
                // list, 1 for the free list and 2 for downloaded packs.
                int[] types = {1, 2, 4};
                if (fragment.getArguments().getInt("filter_store_type_tag") == types[pager.getCurrentItem()]) {
                    return fragment.requireView().findViewById(R.id.filter_store_pager_recyclerView);
                }
            }
        }
        return null;
    }

    /** Downloads the Film pack from its row in the Free tab; returns that tab's grid. */
    private RecyclerView downloadFilm(FilterStoreDialog store) throws Exception {
        // Film is pack 201; the wait ends once the manager no longer needs to download it.
        RecyclerView free = page(store, 1);
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film") != null);
        click(row(free, R.id.filter_store_name_tv, "Film").findViewById(R.id.filter_store_download_state_iv));
        waitFor(() -> !FilterPackManager.INSTANCE.needDownload(201));
        return free;
    }

    private static View dialogView(MakeupEditActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) find(activity.getSupportFragmentManager(), tag);
        // A dialog fragment counts only while its dialog is showing, so a dismissed one still held
        // by the manager gives null.
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getView();
    }

    /**
     * Searches depth-first through child fragment managers, so dialogs opened by nested fragments
     * are found. The first added fragment with the tag wins.
     */
    private static Fragment find(FragmentManager manager, String tag) {
        for (Fragment fragment : manager.getFragments()) {
            if (tag.equals(fragment.getTag()) && fragment.isAdded()) {
                return fragment;
            }
            Fragment child = find(fragment.getChildFragmentManager(), tag);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The colour of the picture an image view holds, 0 if it holds none. */
    private static int picture(View view) {
        // Samples the pixel at (5, 5) of a bitmap drawable. Any other drawable, or a view that
        // isn't an ImageView, gives 0, which the waits treat as not loaded yet.
        Object drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5) : 0;
    }

    @Test
    public void aPackRowShowsThePackPictureAndItsCardAPicturePerFilter() throws Exception {
        FilterStoreDialog store = openStore();
        MakeupEditActivity activity = mController.get();
        RecyclerView free = page(store, 1);
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film") != null);
        View preview = row(free, R.id.filter_store_name_tv, "Film").findViewById(R.id.filter_store_preview_iv);
        // The row's preview must show the pack picture the server serves.
        waitFor(() -> picture(preview) == 0xFF4E6B34);

        click(preview);
        waitFor(() -> dialogView(activity, "FilterStoreCardFragment") != null);
        View card = dialogView(activity, "FilterStoreCardFragment");
        assertEquals("Film 1", text(card, R.id.filter_store_card_name_tv));
        // The card's pager is the first child of the indicator container. Its first two pages must
        // show two different filter pictures.
        ViewPager pager = (ViewPager) ((ViewGroup) card.findViewById(R.id.filter_store_card_pager_ndicator)).getChildAt(0);
        waitFor(() -> picture(pager.getChildAt(0)) == 0xFF7FA05A && picture(pager.getChildAt(1)) == 0xFF5A7FA0);
    }

    @Test
    public void theStoreListsPacksByTabAndAPackDownloadedFromItsRowJoinsTheStrip() throws Exception {
        FilterStoreDialog store = openStore();
        MakeupEditActivity activity = mController.get();

        // Glow, in the premium list, shows the purchase icon. Film is then downloaded from the
        // free list.
        RecyclerView premium = page(store, 0);
        waitFor(() -> row(premium, R.id.filter_store_name_tv, "Glow") != null);
        assertEquals(View.VISIBLE, row(premium, R.id.filter_store_name_tv, "Glow")
                .findViewById(R.id.filter_purchase_iv).getVisibility());
        RecyclerView free = downloadFilm(store);

        // Each filter is unzipped to its own folder; the row now offers "more" instead of download.
        File root = new File(FilterPackManager.INSTANCE.getRootDir(), "201");
        // Files are unpacked under the root dir, then pack id 201, then filter ids 2011 and 2012,
        // each with its own config.
        assertTrue(new File(root, "2011/filterConfig.plist").isFile());
        assertTrue(new File(root, "2012/filterConfig.plist").isFile());
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film")
                .findViewById(R.id.filter_store_download_tv).getVisibility() == View.VISIBLE);
        // The downloaded pack must also be listed in the tab for downloaded packs.
        RecyclerView downloaded = page(store, 2);
        waitFor(() -> row(downloaded, R.id.filter_store_name_tv, "Film") != null);

        // Back closes the store, and Film must appear among the strip's groups once it is scrolled
        // to its end.
        click(store.requireView().findViewById(R.id.filter_store_back_fl));
        RecyclerView strip = strip();
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        waitFor(() -> row(strip, R.id.tv_filter_group_name, "Film") != null);
    }

    @Test
    public void aTabWhosePageWasLeftAndRebuiltListsItsPacksAgain() throws Exception {
        FilterStoreDialog store = openStore();
        // Moving from tab 0 to tab 2 lets the pager drop page 0's fragment. Coming back rebuilds
        // it, and its list must fill again.
        page(store, 0);
        page(store, 2);

        RecyclerView premium = page(store, 0);
        waitFor(() -> row(premium, R.id.filter_store_name_tv, "Glow") != null);
        RecyclerView free = page(store, 1);
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film") != null);
    }

    @Test
    public void aPackCardDownloadsThePackAndItsUseButtonPicksTheShownFilter() throws Exception {
        FilterStoreDialog store = openStore();
        MakeupEditActivity activity = mController.get();
        RecyclerView free = page(store, 1);
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film") != null);

        click(row(free, R.id.filter_store_name_tv, "Film").findViewById(R.id.filter_store_preview_iv));
        waitFor(() -> dialogView(activity, "FilterStoreCardFragment") != null);
        View card = dialogView(activity, "FilterStoreCardFragment");
        // An undownloaded free pack's card shows its name and description and offers Download now.
        assertEquals("Film", text(card, R.id.filter_store_card_group_name_tv));
        assertEquals("Soft film tones.", text(card, R.id.filter_store_card_description_tv));
        assertEquals("Download now", text(card, R.id.filter_store_card_unlock_tv));

        // The same button first downloads the pack and is relabelled Use. The second tap picks the
        // card's shown filter, 2011, and closes the store.
        click(card.findViewById(R.id.filter_store_card_unlock_btn));
        waitFor(() -> !FilterPackManager.INSTANCE.needDownload(201));
        waitFor(() -> "Use".equals(text(card, R.id.filter_store_card_unlock_tv)));
        click(card.findViewById(R.id.filter_store_card_unlock_btn));

        // The store closes and the tool shows the card's filter.
        waitFor(() -> tool(activity, FilterStoreDialog.class) == null);
        assertEquals(2011, BeautyConfig.getFilterId(activity));
    }

    @Test
    public void deletingThePackInUseAsksFirstThenAsksToDropItsFiltersFromMyKit() throws Exception {
        FilterStoreDialog store = openStore();
        MakeupEditActivity activity = mController.get();
        // Film is downloaded, and Use from the bottom sheet makes Film 1, id 2011, the current
        // filter and closes the store.
        downloadFilm(store);
        RecyclerView downloaded = page(store, 2);
        waitFor(() -> row(downloaded, R.id.filter_store_name_tv, "Film") != null);
        click(row(downloaded, R.id.filter_store_name_tv, "Film").findViewById(R.id.filter_store_download_state_iv));
        waitFor(() -> dialogView(activity, "FilterStoreBottomFragment") != null);
        click(dialogView(activity, "FilterStoreBottomFragment").findViewById(R.id.filter_store_bottom_used_ll));
        waitFor(() -> tool(activity, FilterStoreDialog.class) == null);
        assertEquals(2011, BeautyConfig.getFilterId(activity));
        // Putting 2011 into My Kit sets up the second confirm.
        MyKitManager.getInstance().getFunctions().add(new FilterFunctionModel("2011", "Film 1", 0, "", null));

        // The store is reopened from the strip, and the row's button opens the bottom sheet again,
        // this time for delete.
        RecyclerView again = page(reopenStore(), 2);
        waitFor(() -> row(again, R.id.filter_store_name_tv, "Film") != null);
        click(row(again, R.id.filter_store_name_tv, "Film").findViewById(R.id.filter_store_download_state_iv));
        waitFor(() -> dialogView(activity, "FilterStoreBottomFragment") != null);
        click(dialogView(activity, "FilterStoreBottomFragment").findViewById(R.id.filter_store_bottom_delete_ll));

        waitFor(() -> dialogView(activity, "ConfirmDialog") != null);
        assertEquals("Delete this filter pack?", text(dialogView(activity, "ConfirmDialog"), R.id.confirm_message));
        // The first confirm only approves the delete. The pack is still on disk when the second
        // confirm, about My Kit, appears.
        click(dialogView(activity, "ConfirmDialog").findViewById(R.id.confirm_positive));
        waitFor(() -> dialogView(activity, "ConfirmDialog") != null);
        assertEquals("Remove from My Kit?", text(dialogView(activity, "ConfirmDialog"), R.id.confirm_title));
        assertFalse(FilterPackManager.INSTANCE.needDownload(201));
        click(dialogView(activity, "ConfirmDialog").findViewById(R.id.confirm_positive));

        // After the second confirm, the folder is gone, 2011 is out of My Kit, the current filter
        // falls back to 0, and the row leaves the list.
        waitFor(() -> FilterPackManager.INSTANCE.needDownload(201));
        assertFalse(new File(FilterPackManager.INSTANCE.getRootDir(), "201").exists());
        assertFalse(MyKitManager.getInstance().containsFilter("2011"));
        assertEquals(0, BeautyConfig.getFilterId(activity));
        waitFor(() -> row(again, R.id.filter_store_name_tv, "Film") == null);
    }

    @Test
    public void aFailedDownloadSaysSoAndOffersTheDownloadAgain() throws Exception {
        FilterStoreDialog store = openStore();
        RecyclerView free = page(store, 1);
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film") != null);
        String server = System.getProperty("standin.server.url");
        // The URL is changed only around the click, so the list came from the working server but
        // this download fails. The finally block restores it.
        System.setProperty("standin.server.url", "http://127.0.0.1:9/");
        try {
            click(row(free, R.id.filter_store_name_tv, "Film").findViewById(R.id.filter_store_download_state_iv));
            waitFor(() -> "Download failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("standin.server.url", server);
        }

        // After the failure the row offers the download again, and a retry against the restored
        // server must succeed.
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film")
                .findViewById(R.id.filter_store_download_state_iv).getVisibility() == View.VISIBLE);
        assertTrue(FilterPackManager.INSTANCE.needDownload(201));
        downloadFilm(store);
    }

    @Test
    public void aDownloadThatIsNoArchiveSaysSoAndOffersTheDownloadAgain() throws Exception {
        FilterStoreDialog store = openStore();
        RecyclerView free = page(store, 1);
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film") != null);
        // The server hands a file that does not unzip.
        java.lang.reflect.Field url = FilterBeanV2.class.getDeclaredField("downloadUrl");
        url.setAccessible(true);
        // Every Film filter gets the new URL, so each one's download returns the same non-archive
        // file.
        for (FilterBeanV2 filter : FilterPackManager.INSTANCE.findGroup(201).getFilterInfos()) {
            url.set(filter, "filter/config.json");
        }

        click(row(free, R.id.filter_store_name_tv, "Film").findViewById(R.id.filter_store_download_state_iv));
        waitFor(() -> "Download failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film")
                .findViewById(R.id.filter_store_download_state_iv).getVisibility() == View.VISIBLE);
        // The loading flag must be cleared on this failure path as well, and the pack must still
        // need a download.
        assertFalse(FilterPackManager.INSTANCE.findGroup(201).isShowLoading());
        assertTrue(FilterPackManager.INSTANCE.needDownload(201));
    }

    @Test
    public void offlineAPackShowsTheNoConnectionDialogInsteadOfItsCard() throws Exception {
        FilterStoreDialog store = openStore();
        MakeupEditActivity activity = mController.get();
        RecyclerView free = page(store, 1);
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film") != null);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see no connection.
        shadowOf(network).setActiveNetworkInfo(null);

        click(row(free, R.id.filter_store_name_tv, "Film").findViewById(R.id.filter_store_preview_iv));

        waitFor(() -> dialogView(activity, "ConfirmDialog") != null);
        assertEquals("No connection", text(dialogView(activity, "ConfirmDialog"), R.id.confirm_title));
        // The pack card never opens; the no-connection confirm shows in its place.
        assertEquals(null, dialogView(activity, "FilterStoreCardFragment"));
    }

    @Test
    public void aPackNotInUseNorInMyKitIsDeletedWithoutAsking() throws Exception {
        FilterStoreDialog store = openStore();
        MakeupEditActivity activity = mController.get();
        downloadFilm(store);
        RecyclerView downloaded = page(store, 2);
        waitFor(() -> row(downloaded, R.id.filter_store_name_tv, "Film") != null);
        click(row(downloaded, R.id.filter_store_name_tv, "Film").findViewById(R.id.filter_store_download_state_iv));
        waitFor(() -> dialogView(activity, "FilterStoreBottomFragment") != null);
        click(dialogView(activity, "FilterStoreBottomFragment").findViewById(R.id.filter_store_bottom_delete_ll));

        // Checked straight after the tap: Film is neither current nor in My Kit, so no confirm
        // appears and the delete goes ahead.
        assertEquals(null, dialogView(activity, "ConfirmDialog"));
        waitFor(() -> FilterPackManager.INSTANCE.needDownload(201));
        waitFor(() -> row(downloaded, R.id.filter_store_name_tv, "Film") == null);
    }

    @Test
    public void aLockedPremiumCardOpensThePurchasePageAndStillOffersTheDownload() throws Exception {
        FilterStoreDialog store = openStore();
        MakeupEditActivity activity = mController.get();
        RecyclerView premium = page(store, 0);
        waitFor(() -> row(premium, R.id.filter_store_name_tv, "Glow") != null);
        click(row(premium, R.id.filter_store_name_tv, "Glow").findViewById(R.id.filter_store_preview_iv));
        waitFor(() -> dialogView(activity, "FilterStoreCardFragment") != null);
        View card = dialogView(activity, "FilterStoreCardFragment");
        // A locked premium card offers Unlock and shows a status line for premium members.
        assertEquals("Unlock", text(card, R.id.filter_store_card_unlock_tv));
        assertEquals("Premium members download for free", text(card, R.id.filter_store_card_status_tv));

        // Unlock only starts PayActivity; the product stays locked.
        click(card.findViewById(R.id.filter_store_card_unlock_btn));
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), purchase.getComponent().getClassName());
        assertFalse(PurchaseFreeUtilsKt.isUnlocked(GLOW));

        // The status line starts the download anyway. It then reads Use, while Unlock is
        // unchanged.
        click(card.findViewById(R.id.filter_store_card_status_tv));
        waitFor(() -> !FilterPackManager.INSTANCE.needDownload(202));
        waitFor(() -> "Use".equals(text(card, R.id.filter_store_card_status_tv)));
        assertEquals("Unlock", text(card, R.id.filter_store_card_unlock_tv));
    }

    @Test
    public void aStoreWhoseConfigFailedToLoadOffersTryAgainWhichLoadsIt() throws Exception {
        FilterStoreDialog store;
        try {
            // The store opens against an address with no server, so its config load fails and Try
            // again shows.
            store = openStore("http://127.0.0.1:9/");
            waitFor(() -> store.requireView().findViewById(R.id.filter_store_try_again_fl).getVisibility() == View.VISIBLE);
        } finally {
            StandInServer.start();
        }

        // Tapping Try again must hide it once the load succeeds, after which the free list shows
        // Film.
        click(store.requireView().findViewById(R.id.filter_store_try_again_fl));

        waitFor(() -> store.requireView().findViewById(R.id.filter_store_try_again_fl).getVisibility() == View.GONE);
        RecyclerView free = page(store, 1);
        waitFor(() -> row(free, R.id.filter_store_name_tv, "Film") != null);
    }
}
