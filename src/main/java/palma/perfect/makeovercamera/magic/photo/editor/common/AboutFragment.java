/*
 * Drives the settings screen: onViewCreated binds most rows to one click dispatcher, then reads
 * stored preferences and purchase state to set row visibility and text. onResume re-reads the
 * values that can change while the screen is away. Purchase state reaches the screen in two ways:
 * EventBus subscriber methods, registered from onAttach until onDestroy, refresh the icon,
 * quality, banner and membership rows; and the fragment itself receives the owned-goods callbacks
 * for a restore, with a flag tying each callback to the click that started it. Launcher icon
 * switching, the quality picker, the language popup, the social links and the restore flow all
 * start from onClick.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.ClickGuard;
import com.meitu.library.application.BaseApplication;
import com.makeup.library.common.util.DebugConfig;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.LanguageUtil;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.ViewAnimUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.advert.RemoveAdDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BillingConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.IapSwitches;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.LanguageHelpOpener;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.LanguagePopWindow;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.VipLauncherDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.MaterialCheckBox;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.QualityPicker;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.DateUtils;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MakeupVideoHelpActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog2;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseDataMarker;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads.OwnedGoodsListener;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads.PurchaseStateListener;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.MembershipPurchaseKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.RestorePurchaseManager;
import palma.perfect.makeovercamera.magic.photo.editor.test.TestFunctionFragment;

/**
 * Settings fragment that handles its own row clicks and receives owned-goods callbacks for restore
 * requests. The lint suppression applies to the anonymous Handler subclass declared as a field
 * below.
 */
@SuppressLint("HandlerLeak")
public class AboutFragment extends Fragment implements View.OnClickListener, OwnedGoodsListener {

    private static final String TAG = "AboutFragment";
    /**
     * Request code checked in onRequestPermissionsResult. When the permission is granted, the
     * model photo editor opens. When it is denied, an alert explains the storage permission.
     */
    private final static int REQUEST_STORAGE_UNUSED = 2;
    /**
     * The only message code the handler acts on. Messages with any other code are ignored.
     */
    private static final int MSG_SHOW_TEST_INPUT = 5;

    /**
     * The icon row and its label are recolored from entitlement state by refreshAppIconRow and by
     * the PurchaseEvent subscriber.
     */
    RelativeLayout changeAppIconLayout;
    private TextView changeAppIconText;
    /**
     * Shown only while super-high quality is available and RedDotManager still flags the picture
     * quality setting. This is evaluated in onViewCreated and again on each RedDot event.
     */
    View pictureQualityRedDot;

    private SwitchCompat vipIconSwitch;
    /**
     * Read once from the live package state in onViewCreated. The click handlers use it as the
     * value to put the switch back to after a dialog closes.
     */
    private boolean vipIconOn = false;

    /**
     * Created anew by the handler each time the test dialog opens. It is still null when
     * onViewCreated builds testDialog.
     */
    private EditText testIdInput;
    /**
     * Built in onViewCreated, so the handler must not receive its message before the view exists.
     */
    private AlertDialog testDialog;

    /**
     * Obtained in onActivityCreated, which runs before onResume. onResume and onPause both
     * null-check it before registering or unregistering the listener.
     */
    private SensorManager sensorManager;
    private Vibrator vibrator;

    /**
     * Replaced with a fresh popup on every language row click, so the popup never keeps state from
     * an earlier click.
     */
    private LanguagePopWindow languageDialog;

    /**
     * Set in onAttach and used for intents, toasts, package lookups and dialogs. It is null until
     * the fragment is attached.
     */
    private Activity activity;
    private TextView languageText;

    private Button removeAdsButton;

    /**
     * Updated either from the stored grade in refreshImageQualityText or directly from the
     * picker's onQualityChanged string.
     */
    private TextView qualityText;
    private QualityPicker qualityPicker;

    private MaterialCheckBox saveOriginalCheckBox;

    /**
     * Set to true only by the restore click, and only for users who are not entitled. Each billing
     * callback checks the flag and clears it. As a result, just the first callback after a click
     * shows a message, and callbacks that arrive with no restore pending are ignored.
     */
    private boolean restoringPurchases;
    /**
     * Assigned in setupPurchaseButtons just before the fragment is passed to
     * ActivityLinksKt.applyCancelButton.
     */
    public Button cancelSubscriptionButton;
    // Shows an input dialog for a test id
    private Handler handler = new Handler() {

        // Acts only when the dialog is not already showing, so repeated messages do not stack
        // dialogs. Each time it builds a new single-line input with a Go action and makes that
        // input the dialog's view before showing it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_TEST_INPUT && !testDialog.isShowing()) {
                testIdInput = new EditText(getContext());
                testIdInput.setHint(getContext().getResources().getString(R.string.test_id));
                testIdInput.setTextColor(getContext().getResources().getColor(android.R.color.black));
                testIdInput.setImeOptions(EditorInfo.IME_ACTION_GO);
                testIdInput.setSingleLine(true);
                // The Go action only dismisses the dialog; the typed text is not read here.
                // Returning true consumes Go, and returning false for other actions leaves them to
                // the default handling.
                testIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            if (testDialog.isShowing()) {
                                testDialog.dismiss();
                            }
                            return true;
                        }
                        return false;
                    }
                });
                testDialog.setView(testIdInput);
                testDialog.show();
            }
        }
    };

    // Switches the launcher entry between the normal and the VIP icon alias
    private void toggleVipIcon() {
        // The switch first flips to the opposite of vipIconOn as visual feedback. The confirmation
        // shown then depends on the live package state from isVipIconEnabled, not on vipIconOn. If
        // that state reports the VIP icon enabled, the dialog offers to switch it off, and Cancel
        // or dismiss sets the switch back to true. Otherwise the dialog offers to switch it on,
        // and Cancel or dismiss sets the switch back to false.
        vipIconSwitch.setChecked(!vipIconOn);
        if (AppUtils.isVipIconEnabled(activity)) {
            ConfirmDialog.with(activity)
                    .setMessage(R.string.switch_vip_icon_alert_content)
                    .setTitle(R.string.switch_off_vip_icon_alert_content)
                    .setNegativeText(R.string.switch_off_vip_icon_alert_cancel_btn)
                    .setPositiveText(R.string.switch_off_vip_icon_alert_continue_btn)
                    .setPositiveListener(v -> {
                        try {
                            // One entry is enabled before the other is disabled, so both launcher
                            // entries are never off at the same moment. The switch is then set
                            // from the package state rather than assumed.
                            AppUtils.enableComponent(activity, "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity");
                            AppUtils.disableComponent(activity, "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity$VIP");
                            vipIconSwitch.setChecked(AppUtils.isVipIconEnabled(activity));
                        } catch (Throwable throwable) {
                            DebugLog.printStackTrace(TAG, throwable);
                            AppUtils.enableComponent(activity, "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity$VIP");
                        }
                    })
                    .setNegativeListener(v -> vipIconSwitch.setChecked(true))
                    .setCancelListener(() -> vipIconSwitch.setChecked(true))
                    .show(getChildFragmentManager());
        } else {
            ConfirmDialog.with(activity)
                    .setMessage(R.string.switch_vip_icon_alert_content)
                    .setTitle(R.string.switch_on_vip_icon_alert_content)
                    .setNegativeText(R.string.switch_on_vip_icon_alert_cancel_btn)
                    .setPositiveText(R.string.switch_on_vip_icon_alert_continue_btn)
                    .setPositiveListener(v -> {
                        // Same enable-then-disable order as the other branch, with the two aliases
                        // swapped, so there is always a launcher entry.
                        try {
                            AppUtils.enableComponent(activity, "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity$VIP");
                            AppUtils.disableComponent(activity, "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity");
                            vipIconSwitch.setChecked(AppUtils.isVipIconEnabled(activity));
                        } catch (Throwable throwable) {
                            // On failure the normal entry is re-enabled, which restores the icon
                            // that was in use before the attempt.
                            DebugLog.printStackTrace(TAG, throwable);
                            AppUtils.enableComponent(activity, "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity");
                        }
                    })
                    .setNegativeListener(v -> vipIconSwitch.setChecked(false))
                    .setCancelListener(() -> vipIconSwitch.setChecked(false))
                    .show(getChildFragmentManager());
        }
    }

    /**
     * Entitled users get the normal text and background colors; everyone else gets the greyed
     * pair. The PurchaseEvent subscriber repeats the same choice inline.
     */
    private void refreshAppIconRow() {
        if (PurchaseFreeUtilsKt.isFreeEnabled()) {
            changeAppIconText.setTextColor(getResources().getColor(R.color.color_setting_normal_text));
            changeAppIconLayout.setBackgroundColor(getResources().getColor(R.color.color_about_bg));
        } else {
            changeAppIconText.setTextColor(getResources().getColor(R.color.color_a1a1a1));
            changeAppIconLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4_bg));
        }
    }

    /**
     * The intent is restricted to the app's package, so no browser can take it. If the app check
     * passes but the activity still cannot be found, the same not-installed toast appears. Any
     * other exception is caught without a message.
     */
    private void openFacebook() {
        if (isFacebookInstalled()) {
            Uri uri = Uri.parse(getString(R.string.facebook_app_attention_url, "YOUR_FACEBOOK_PAGE_ID"));
            Intent likeIntent = new Intent(Intent.ACTION_VIEW, uri);
            likeIntent.setPackage("com.facebook.katana");
            try {
                startActivity(likeIntent);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.facebook)));
                }
            }
        } else {
            showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.facebook)));
        }
    }

    /**
     * Follows the same pattern as openFacebook: an installed check, a package-restricted view
     * intent, and a toast when the app is missing.
     */
    private void openInstagram() {
        if (isInstagramInstalled()) {
            Uri uri = Uri.parse(getString(R.string.instagram_app_attention_url));
            Intent likeIntent = new Intent(Intent.ACTION_VIEW, uri);
            likeIntent.setPackage("com.instagram.android");
            try {
                startActivity(likeIntent);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.instagram)));
                }
            }
        } else {
            showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.instagram)));
        }
    }

    /**
     * Same install check, package-restricted intent and not-installed toast as the other two
     * social link methods.
     */
    private void openTwitter() {
        if (isTwitterInstalled()) {
            Uri uri = Uri.parse(getString(R.string.twitter_app_attention_url));
            Intent likeIntent = new Intent(Intent.ACTION_VIEW, uri);
            likeIntent.setPackage("com.twitter.android");
            try {
                startActivity(likeIntent);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.twitter)));
                }
            }
        } else {
            showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.twitter)));
        }
    }

    /**
     * Flags value 0 asks for no extra package data. When the lookup throws NameNotFoundException,
     * the method returns null.
     */
    private String getAppVersionName() {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // version name stays null
        }
        return versionName;
    }

    private void openFeedback() {
        // The feedback row opens the app's system settings page through AppUtils.
        AppUtils.openAppSettings(getContext());
    }

    private TextView bannerDescText, bannerDateText;
    private Button subscribeButton;
    private View subscriptionLayout;

    /**
     * Three exclusive states, checked in this order. If the user is trial-eligible, the banner
     * shows the date text and hides the description and button. Otherwise, if free is enabled, the
     * whole banner is hidden. Otherwise the banner shows its description and subscribe button and
     * logs a show event. Because the trial check comes first, it wins even when free is also
     * enabled. The show event is logged on every call, which happens in onViewCreated and on each
     * ALL_IAP purchase event.
     */
    private void refreshSubscriptionBanner() {
        if (PurchaseFreeUtilsKt.isFreeTrialEligible()) {
            ViewAnimUtils.setVisible(true, subscriptionLayout, bannerDateText);
            ViewAnimUtils.setVisible(false, bannerDescText, subscribeButton);
            bannerDateText.setText(activity.getString(R.string.setting_banner_subsribed, PurchaseFreeUtilsKt.getDefaultString()));
        } else if (PurchaseFreeUtilsKt.isFreeEnabled()) {
            ViewAnimUtils.setVisible(false, subscriptionLayout);
        } else {
            EventTracker.logEvent("settings_non_sub_banner_show");
            ViewAnimUtils.setVisible(true, subscriptionLayout, bannerDescText, subscribeButton);
        }
    }

    private boolean isFacebookInstalled() {
        return AppUtils.isAppInstalled(activity, "com.facebook.katana");
    }

    private boolean isInstagramInstalled() {
        return AppUtils.isAppInstalled(activity, "com.instagram.android");
    }

    private LinearLayout membershipLayout;
    private TextView subscriptionDateText;

    /**
     * The membership row is made visible only for entitled users, then hidden again if the latest
     * expiry date is not positive. For example, an entitled user with an expiry of 0 ends up with
     * the row hidden. This runs from onViewCreated and on each PurchaseDataMarker event.
     */
    private void refreshSubscriptionInfo() {
        ViewAnimUtils.setVisible(PurchaseFreeUtilsKt.isFreeEnabled(), membershipLayout);
        if (PurchaseFreeUtilsKt.isFreeEnabled()) {
            long date = MembershipPurchaseKt.getRecentMembershipExpireDate();
            if (date > 0) {
                subscriptionDateText.setText(DateUtils.formatDate(date));
            } else {
                ViewAnimUtils.setVisible(false, membershipLayout);
            }
        }
    }

    /**
     * Reached from the test control panel button, which onViewCreated shows only in debug builds.
     * The dialog is shown on the parent fragment manager with the tag "test_dialog".
     */
    private void showTestDialog() {
        TestFunctionFragment fragment = new TestFunctionFragment();
        fragment.show(getFragmentManager(), "test_dialog");
    }

    /**
     * Opened after a storage permission grant. The boolean extra marks the editor launch as coming
     * from a model photo.
     */
    private void openModelPhotoEdit() {
        Intent intent = new Intent(activity, MakeupEditActivity.class);
        intent.putExtra("EXTRA_FROM_MODEL_PHOTO", true);
        startActivity(intent);
    }

    private View manageSubscriptionButton;
    /**
     * One Toast instance is reused, so rapid messages replace the text on screen instead of
     * queuing separate toasts.
     */
    private Toast toast;

    /**
     * Created on the first failure and kept afterwards. Later failures only re-show it when its
     * dialog is absent or not showing.
     */
    private ConfirmDialog restoreDialog;

    /**
     * Starts another restore through RestorePurchaseManager and shows the failure dialog only if
     * that restore fails. On success it shows a toast and stores is_auto_restore_enable as true in
     * the billing config.
     */
    private void showRestoreFailedDialog() {
        RestorePurchaseManager.restorePurchase(new PurchaseStateListener() {
            @Override
            public void onPurchaseSuccess() {
                // The toast is posted to the main thread and uses the application context, so it
                // does not depend on the fragment still being attached when the callback arrives.
                ThreadHelper.runOnMainThread(() ->
                                ToastUtils.show(BaseApplication.a(), BaseApplication.a().getString(R.string.purchases_restored))
                );
                BillingConfig.getConfigStoreDefault().putBoolean("is_auto_restore_enable", true);
            }

            @Override
            public void onPurchaseFailure() {
                DebugLog.warn("PurchaseFlow", "Show restore dialog");
                // The dialog is skipped when there is no activity or the activity is finishing,
                // because a fragment dialog cannot be shown then.
                if (activity != null && !activity.isFinishing()) {
                    if (restoreDialog == null) {
                        restoreDialog = ConfirmDialog.with(activity)
                                .setMessage(R.string.restore_purchases_failed_prompt_content)
                                .setTitle(R.string.restore_purchases_failed_prompt_title)
                                .setNegativeText(R.string.edit_dialog_cancel)
                                .setPositiveText(R.string.restore_purchases_failed_prompt_cta)
                                .setPositiveListener(v -> PurchaseNavigator.openUrl(getContext(), "https://support.google.com/googleplay/answer/1050566"))
                                .show(getChildFragmentManager());
                    } else if (restoreDialog.getDialog() == null
                            || (restoreDialog.getDialog() != null && !restoreDialog.getDialog().isShowing())) {
                        restoreDialog.show(getChildFragmentManager(), "ConfirmDialog");
                    }
                }
            }
        });
    }

    /**
     * initImageQuality runs first so that a grade is stored before it is read. Grades 0 to 3 map
     * to the lower, normal, higher and pro labels; for example, grade 2 sets the "higher" label.
     * Any other grade leaves the text unchanged.
     */
    private void refreshImageQualityText() {
        AppUtils.initImageQuality(getActivity());
        int grade = ImageConfig.getPictureQualityGrade(getActivity());
        if (grade == 0) {
            qualityText.setText(getString(R.string.setting_image_quality_lower));
        }
        if (grade == 1) {
            qualityText.setText(getString(R.string.setting_image_quality_normal));
        }
        if (grade == 2) {
            qualityText.setText(getString(R.string.setting_image_quality_higher));
        }
        if (grade == 3) qualityText.setText(getString(R.string.photo_settings_pro_quality));
    }

    private void refreshSaveOriginalCheckBox() {
        saveOriginalCheckBox.setChecked(ImageConfig.isSaveOriPhoto(getActivity()));
    }

    /**
     * This callback runs after onAttach and onViewCreated and before onResume, so sensorManager is
     * set by the time onResume first registers the listener.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * EventBus registration lasts from here until onDestroy. The subscriber methods read view
     * fields that are assigned in onViewCreated.
     */
    @Override
    public void onAttach(final Activity activeActivity) {
        super.onAttach(activeActivity);
        activity = activeActivity;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        // ClickGuard drops rapid repeat clicks before any dispatch, so one double tap cannot open
        // two screens or dialogs.
        if (ClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_manage_subscription:
                LanguageHelpOpener.openHelpPage(activity);
                break;
            // The banner and its button share one action. It opens purchase only for users who are
            // not yet entitled and does nothing for entitled users.
            case R.id.subscriptionLayout:
            case R.id.btnSubscription:
                if (!PurchaseFreeUtilsKt.isFreeEnabled()) {
                    PurchaseNavigator.openPurchase(activity, PurchaseInfo.PurchaseType.SETTINGS_BANNER);
                }
                break;
            case R.id.btn_restore_purchases:
                // Entitled users just get the restored toast. For everyone else the flag is set
                // before the request, so the next billing callback is accepted as this restore's
                // result.
                if (PurchaseFreeUtilsKt.isFreeEnabled()) {
                    ToastUtils.show(activity, activity.getString(R.string.purchases_restored));
                } else {
                    restoringPurchases = true;
                    PurchaseManager.UnlockChecker.restorePurchases(this);
                }
                break;
            case R.id.btn_go_tutorial:
                startActivity(new Intent(activity, MakeupVideoHelpActivity.class));
                break;
            case R.id.btn_feedback:
                openFeedback();
                break;
            case R.id.btn_no_ads:
                // The click is always logged. The dialog appears only for users who are not
                // entitled, and its positive button logs an unlock event and opens purchase.
                EventTracker.logEvent("remove_ads_settings_click");
                if (!PurchaseFreeUtilsKt.isFreeEnabled()) {
                    RemoveAdDialog.Builder builder = new RemoveAdDialog.Builder(activity)
                            .setCanceledOnTouchOutside(true)
                            .setPositiveButton(R.string.dialog_unlock_to_remove_ads_btn_yes, (dialog, which) -> {
                                EventTracker.logEvent("remove_ads_settings_unlock");
                                PurchaseNavigator.openPurchase(getActivity(), PurchaseInfo.PurchaseType.SETTING_REMOVE_AD);
                            });
                    builder.create()
                            .show();
                }
                break;
            case R.id.btn_test_control_panel:
                showTestDialog();
                break;
            case R.id.ll_picture_quality:
                // The picker is anchored to the quality label, which is looked up from the
                // fragment's current view.
                qualityPicker.showAt(getView().findViewById(R.id.tv_picture_quality));
                break;
            case R.id.ll_change_language:
                languageDialog = new LanguagePopWindow(getContext());
                languageDialog.showAt(languageText);
                break;
            case R.id.btn_go_rate:
                AppUtils.openRateApp(activity);
                break;
            case R.id.touch_view_change_app:
                // A user who is not entitled sees the switch flip as a preview, then a
                // subscription prompt. When the prompt is dismissed, the switch goes back to
                // vipIconOn. Entitled users go straight to the confirmation flow in toggleVipIcon.
                EventTracker.logEvent("switch_icon_click");
                if (!PurchaseFreeUtilsKt.isFreeEnabled()) {
                    vipIconSwitch.setChecked(!vipIconOn);
                    EventTracker.logEvent("switch_icon_sub_prompt");
                    VipLauncherDialog.show(getChildFragmentManager()).setDismissListener(() -> {
                        vipIconSwitch.setChecked(vipIconOn);
                    });
                } else {
                    toggleVipIcon();
                }
                break;
            case R.id.btn_go_faq:
                String url;
                // The FAQ path is chosen by the app's language: "pt" gets one path and every other
                // language gets the other.
                if (TextUtils.equals("pt", LanguageUtil.getAppLanguage(activity).getLocale().getLanguage())) {
                    url = "http://photo-editor.example/pb/faq/";
                } else {
                    url = "http://photo-editor.example/en/faq/";
                }
                // On the one device model named here, the FAQ opens through openExternalUrl. On
                // every other model it opens through openUrlWithTitle, titled with the FAQ string.
                if (TextUtils.equals("HM 1SC", Build.MODEL)) {
                    PurchaseNavigator.openExternalUrl(activity, url);
                } else {
                    PurchaseNavigator.openUrlWithTitle(activity, url, getString(R.string.go_faq));
                }
                break;
            case R.id.btn_facebook:
                openFacebook();
                break;
            case R.id.btn_twitter:
                openTwitter();
                break;
            case R.id.btn_web_site_url:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.btn_instagram:
                openInstagram();
                break;
            case R.id.btn_gdpr_data:
                PurchaseNavigator.openGdprSettings(activity);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. All binding happens later, in
        // onViewCreated.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onAttach, so no events reach the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);

        // The final quality grade is logged once per fragment lifetime, as a string property; for
        // example, grade 3 is sent as "3".
        int pictureQualityGrade = ImageConfig.getPictureQualityGrade(getActivity());
        String property = String.valueOf(pictureQualityGrade);
        EventTracker.logEvent("settings_photo_quality", "photo_quality", property);
    }

    /**
     * Delivered on the main thread because refreshSubscriptionInfo changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseDataMarker purchaseDataMarker) {
        refreshSubscriptionInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the listener is registered only while the
        // fragment is resumed.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty grantResults array counts as a denial; for example, a camera request with no
        // results opens app settings. Denied camera and location requests go to app settings. A
        // denied storage request shows an alert. Request codes not listed here go to the
        // superclass.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    AppUtils.openAppSettings(activity);
                }
                break;
            case REQUEST_STORAGE_UNUSED:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openModelPhotoEdit();
                } else {
                    AppUtils.showAlertDialog(getActivity(), null, getString(R.string.storage_permission_tip), null, null, getString(R.string.dialog_i_konw), null, null, false);
                }
                break;
            case REQUEST_LOCATION_UNUSED:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A location grant opens the camera, passing true as the flag.
                    PurchaseNavigator.openCamera(activity, true);
                } else {
                    AppUtils.openAppSettings(activity);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private static final int REQUEST_LOCATION_UNUSED = 3;
    private static final int REQUEST_CAMERA = 1;
    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
        }
    };

    @Override
    public void onResume() {
        // Re-reads the values that can change while the screen is away: the icon row colors, the
        // quality label, the save-original preference and the language name. It also registers the
        // accelerometer listener at the normal delay.
        super.onResume();
        refreshAppIconRow();
        refreshImageQualityText();
        if (sensorManager != null) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        refreshSaveOriginalCheckBox();
        languageText.setText(LanguageUtil.getLanguageName(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv_app_version = (TextView) view.findViewById(R.id.left_header).findViewById(R.id.tv_app_version);
        // The version label is found inside the left header view. It is built from the version
        // string, a space and the package version name.
        tv_app_version.setText(getString(R.string.version) + " " + getAppVersionName());
        tv_app_version.setOnClickListener(this);

        // testIdInput is still null at this point. The handler sets a real input view before it
        // shows the dialog.
        testDialog = new AlertDialog.Builder(getActivity())
                .setView(testIdInput)
                .setCancelable(true).create();

        view.findViewById(R.id.btn_go_rate).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);
        view.findViewById(R.id.ll_change_language).setOnClickListener(this);
        view.findViewById(R.id.btn_go_tutorial).setOnClickListener(this);
        view.findViewById(R.id.btn_go_faq).setOnClickListener(this);
        view.findViewById(R.id.btn_facebook).setOnClickListener(this);
        view.findViewById(R.id.btn_twitter).setOnClickListener(this);
        view.findViewById(R.id.btn_web_site_url).setOnClickListener(this);
        view.findViewById(R.id.btn_instagram).setOnClickListener(this);
        view.findViewById(R.id.btn_try_demo).setOnClickListener(this);
        view.findViewById(R.id.btn_restore_purchases).setOnClickListener(this);
        view.findViewById(R.id.btn_gdpr_data).setOnClickListener(this);
        manageSubscriptionButton = view.findViewById(R.id.btn_manage_subscription);
        manageSubscriptionButton.setOnClickListener(this);
        View testBtn = view.findViewById(R.id.btn_test_control_panel);
        testBtn.setOnClickListener(this);
        setupPurchaseButtons(view);
        // This runs after setupPurchaseButtons, so for this button trial eligibility overrides the
        // IAP-based visibility set there.
        ViewAnimUtils.setVisible(PurchaseFreeUtilsKt.isFreeTrialEligible(), manageSubscriptionButton);

        vipIconSwitch = view.findViewById(R.id.tb_rl_change_app_icon);
        // The live package state, read once, is used as the switch's starting position and as the
        // revert target for later dialogs.
        vipIconOn = AppUtils.isVipIconEnabled(activity);
        vipIconSwitch.setChecked(vipIconOn);

        changeAppIconLayout = view.findViewById(R.id.rl_change_app_icon);
        changeAppIconText = view.findViewById(R.id.tv_change_app_icon);
        refreshAppIconRow();
        View touchViewOfSwitch = view.findViewById(R.id.touch_view_change_app);
        touchViewOfSwitch.setOnClickListener(this);

        languageText = view.findViewById(R.id.tv_language_setting);
        languageText.setText(LanguageUtil.getLanguageName(getContext()));
        saveOriginalCheckBox = (MaterialCheckBox) view.findViewById(R.id.cb_save_ori_photo);
        saveOriginalCheckBox.setChecked(ImageConfig.isSaveOriPhoto(getActivity()));
        // Every toggle writes the preference immediately; there is no separate save step.
        saveOriginalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> ImageConfig.setSaveOriPhoto(getActivity(), isChecked));
        qualityText = view.findViewById(R.id.tv_picture_quality);
        pictureQualityRedDot = view.findViewById(R.id.picture_quality_red_dot);
        bannerDescText = view.findViewById(R.id.tvBannerDes);
        bannerDateText = view.findViewById(R.id.tvBannerDate);
        subscribeButton = view.findViewById(R.id.btnSubscription);
        subscriptionLayout = view.findViewById(R.id.subscriptionLayout);
        // Both conditions must hold for the dot to show. The RedDot subscriber re-evaluates the
        // same expression whenever dot state changes.
        ViewAnimUtils.setVisible(ImageConfig.hasSuperHigherQuality(getContext()) && RedDotManager.INSTANCE.hasRedDot(RedDot.PictureQualitySetting.class), pictureQualityRedDot);
        refreshImageQualityText();
        // The picker reports two things: a chosen quality, which goes straight into the label, and
        // a request for the pro grade by a user who cannot use it, which opens an upsell dialog
        // linking to the picture-quality purchase.
        qualityPicker = new QualityPicker(getActivity(), new QualityPicker.QualityPickerListener() {
            @Override
            public void onQualityChanged(String quality) {
                if (qualityText != null) {
                    qualityText.setText(quality);
                }
            }

            @Override
            public void onProRequired() {
                ConfirmDialog2.with(getContext())
                        .setMessage(R.string.photo_settings_pro_quality_sub_prompt)
                        .setPositiveText(R.string.unlock_switch_on_vip_icon_y_btn)
                        .setNegativeText(R.string.unlock_switch_on_vip_icon_dismiss_btn)
                        .setPositiveListener(view -> PurchaseNavigator.openPurchase(getActivity(), PurchaseInfo.PurchaseType.PICTURE_QUALITY_PRO))
                        .show(getChildFragmentManager());
            }
        });

        view.findViewById(R.id.ll_picture_quality).setOnClickListener(this);
        view.findViewById(R.id.subscriptionLayout).setOnClickListener(this);

        subscribeButton.setOnClickListener(this);
        removeAdsButton = (Button) view.findViewById(R.id.btn_no_ads);
        removeAdsButton.setOnClickListener(this);
        // The test control panel is visible only in debug builds.
        ViewAnimUtils.setVisible(DebugConfig.isDebug(), testBtn);
        // The remove-ads button and its show event apply only to users who are not entitled, so
        // entitled users never log this impression.
        ViewAnimUtils.setVisible(!PurchaseFreeUtilsKt.isFreeEnabled(), removeAdsButton);
        if (!PurchaseFreeUtilsKt.isFreeEnabled()) {
            EventTracker.logEvent("remove_ads_settings_show");
        }

        EventTracker.logEvent("switch_icon_show");

        membershipLayout = view.findViewById(R.id.membership);
        subscriptionDateText = view.findViewById(R.id.tvSubscriptionDate);

        // Both refreshes read view fields assigned above, so they must run after all the
        // findViewById calls.
        refreshSubscriptionBanner();
        refreshSubscriptionInfo();
    }

    /**
     * When IAP is enabled, the restore, FAQ, GDPR and manage-subscription buttons are hidden; when
     * it is disabled, they are shown. The cancel button field is assigned before the fragment is
     * passed to applyCancelButton.
     */
    private void setupPurchaseButtons(View view) {
        cancelSubscriptionButton = view.findViewById(R.id.btn_cancel_subscrpition);
        ViewAnimUtils.setVisible(!IapSwitches.isIapEnabled(),
                view.findViewById(R.id.btn_restore_purchases),
                view.findViewById(R.id.btn_go_faq),
                view.findViewById(R.id.btn_gdpr_data),
                view.findViewById(R.id.btn_manage_subscription));
        ActivityLinksKt.applyCancelButton(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Only ALL_IAP events are handled; all other purchase types are ignored. The handler
        // recolors the icon row, updates the manage and remove-ads buttons, and refreshes the
        // banner.
        if (event.getPurchaseType() == PurchaseInfo.PurchaseType.ALL_IAP) {
            if (PurchaseFreeUtilsKt.isFreeEnabled()) {
                changeAppIconText.setTextColor(getResources().getColor(R.color.color_setting_normal_text));
                changeAppIconLayout.setBackgroundColor(getResources().getColor(R.color.color_about_bg));
            } else {
                changeAppIconText.setTextColor(getResources().getColor(R.color.color_a1a1a1));
                changeAppIconLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4_bg));
            }
            // An open picker reloads its qualities, selection and items, so a new entitlement
            // shows up without closing and reopening it.
            if (qualityPicker != null && qualityPicker.isShowing()) {
                qualityPicker.loadQualities();
                qualityPicker.refreshSelection();
                qualityPicker.refreshItems();
            }
            ViewAnimUtils.setVisible(PurchaseFreeUtilsKt.isFreeTrialEligible(), manageSubscriptionButton);
            ViewAnimUtils.setVisible(!PurchaseFreeUtilsKt.isFreeEnabled(), removeAdsButton);
            refreshSubscriptionBanner();
        }
    }

    public boolean isTwitterInstalled() {
        return AppUtils.isAppInstalled(activity, "com.twitter.android");
    }

    private void showToast(String content) {
        // The toast is created on first use with the activity context. Later calls only replace
        // its text before showing it again.
        if (toast == null) {
            toast = Toast.makeText(activity, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * Counts empty restore results over the fragment's whole lifetime and is never reset. For
     * example, the first empty result shows a tip toast, and the second and every later one call
     * showRestoreFailedDialog.
     */
    private int restoreNullCount;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDot event) {
        // Re-checks the same two conditions used in onViewCreated each time any RedDot event
        // arrives.
        ViewAnimUtils.setVisible(ImageConfig.hasSuperHigherQuality(getContext()) && RedDotManager.INSTANCE.hasRedDot(RedDot.PictureQualitySetting.class), pictureQualityRedDot);
    }

    @Override
    public void onGoodsListLoaded(int resultCode, List goodsList) {
        // The flag is cleared before anything else, so a second callback for the same restore is
        // ignored.
        if (restoringPurchases) {
            restoringPurchases = false;
            // 0 means the billing connection succeeded
            if (resultCode != 0) {
                ToastUtils.show(activity, activity.getString(R.string.google_play_setup_failure));
                DebugLog.error("PurchaseFlow", "Failed to connect to Google Play.");
            } else if (goodsList == null || goodsList.size() <= 0) {
                restoreNullCount++;
                DebugLog.warn("PurchaseFlow", "You have not purchased anything on your account yet");
                // With a count of 1 the user only sees the tip. From a count of 2 onward, a second
                // restore is attempted through showRestoreFailedDialog.
                if (restoreNullCount > 1) {
                    showRestoreFailedDialog();
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.restore_purchases_null_tip));
                }
            } else {
                ToastUtils.show(activity, activity.getString(R.string.purchases_restored));
                DebugLog.debug("PurchaseFlow", "Purchases restored!");
                DebugLog.debug("PurchaseFlow", "Purchases size = " + goodsList.size());
            }
        }
    }

    @Override
    public void onGoodsState(int connectResult) {
        // During a pending restore, any call here counts as a connection failure, whatever the
        // value of connectResult. The flag is cleared so only one failure toast is shown.
        if (restoringPurchases) {
            restoringPurchases = false;
            ToastUtils.show(activity, activity.getString(R.string.google_play_setup_failure));
            DebugLog.error("PurchaseFlow", "Failed to connect to Google Play.");
        }
    }
}
