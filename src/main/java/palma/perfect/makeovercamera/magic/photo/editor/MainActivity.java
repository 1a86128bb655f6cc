/*
 * Runs a demo screen. It inflates activity_main, then makes the ll_ad_demo view the whole content.
 * On start it requests storage-write, camera and audio permissions with request code 200. Denied
 * permissions are handled in onRequestPermissionsResult, which shows an AppMinixDialog either to
 * retry or to open this app's settings. isOpenSetting records which mode is active, so onGrant and
 * onResume act on the right one. The buttons open the second and third activities or call the
 * MainClass ad and RateApp demos.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.other.MainClass;
import palma.perfect.makeovercamera.magic.photo.editor.other.ModUtils;
import palma.perfect.makeovercamera.magic.photo.editor.other.RateApp;
import palma.perfect.makeovercamera.magic.photo.editor.permission.AppMinixCompat;
import palma.perfect.makeovercamera.magic.photo.editor.permission.AppMinixDialog;
import palma.perfect.makeovercamera.magic.photo.editor.permission.AppMinixDialogListener;

public class MainActivity extends Activity implements AppMinixDialogListener {

    /**
     * True only while the settings-mode dialog is the current one; set in
     * onRequestPermissionsResult and read by onGrant and onResume.
     */
    private boolean isOpenSetting = false;
    /**
     * Holds the requested permissions after openAcceptPermissions, then only the denied ones after
     * onRequestPermissionsResult. onResume checks whichever set it holds at the time.
     */
    private List<String> permissionList = new ArrayList<String>();
    private AppMinixDialog appMinixOpneSettingDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static MainActivity mainActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main"));
        // The view must be detached from its parent before setContentView, because a view that
        // still has a parent throws IllegalStateException when added again. It is also made
        // visible before becoming the content.
        View demo = findViewById(ModUtils.findViewId(this, "ll_ad_demo"));
        ((ViewGroup) demo.getParent()).removeView(demo);
        demo.setVisibility(View.VISIBLE);
        setContentView(demo);

        openAcceptPermissions();
        // Registers devices with Audience Network so that requests from them receive test ads.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");
        findViewById(ModUtils.findViewId(this, "btn_start2")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each launch creates a new Main2Activity, advancing its static creation count.
                startActivity(new Intent(MainActivity.this, Main2Activity.class));
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_start3")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Main3Activity.class));
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_las")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_banner")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Places the banner inside the view named view_test.
                MainClass.showBannerWithNameView("banner_demo", MainActivity.this, "view_test");
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_native")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainClass.showNativeWithNameView("native_demo", MainActivity.this,"view_test");
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_rate")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateApp.showRateLater(MainActivity.this,1,true);
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_more")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_crash")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModUtils.setFontForTextView(MainActivity.this, (TextView) findViewById(ModUtils.findViewId(MainActivity.this, "btn_las")));
            }
        });


    }

    public void callFunctions() {

        // Resolves view_test once for the calls that take a ViewGroup, then calls each MainClass
        // display variant and both RateApp prompts in sequence.
        ViewGroup viewParent = (ViewGroup)findViewById(ModUtils.findViewId(MainActivity.this, "view_test"));

        MainClass.showNativeWithView("native_demo",this,viewParent);
        MainClass.showBannerWithView("native_demo",this,viewParent);
        MainClass.showBannerWithNameView("banner_demo",this,"view_test");
        MainClass.showBannerOverView("banner_demo",this,0);

        MainClass.showNativeWithNameView("native_demo",this,"view_test");

        RateApp.showRateLater(MainActivity.this,1,false);

        RateApp.showRateNow(MainActivity.this,false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 200, used by openAcceptPermissions, is handled.
        if (requestCode == 200) {
            permissionList.clear();
            // permissions and grantResults are parallel arrays. For example, if only CAMERA is
            // refused, permissionList becomes [CAMERA].
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//denied
                    permissionList.add(permissions[i]);

                }
            }
            if (!permissionList.isEmpty()) {

                // When AppMinixCompat reports that a rationale should be shown, the dialog offers
                // a retry. Otherwise it is set up to send the user to system settings.
                if (AppMinixCompat.shouldShowRequestPermissionRationale(this, permissionList)) {//retry

                    isOpenSetting = false;
                    AppMinixDialog appMinixDialog = new AppMinixDialog(this)
                            .setListener(this);
                    appMinixDialog.show();
                } else {//setting
                    // Set before showing so that onGrant opens settings and onResume can close
                    // this dialog.
                    isOpenSetting = true;

                    appMinixOpneSettingDialog = new AppMinixDialog(this)
                            .setListener(this);
                    appMinixOpneSettingDialog.show();
                    appMinixOpneSettingDialog.setTextMessage("If you reject permission, you cannot use this function\nPlease turn on permissions at [Setting] > [Permission]")
                            .setGrantButtonMessage("Go to Setting");
                }

            }


        }
    }
    @Override
    public void onBackPressed(){


    }
    private void openAcceptPermissions() {


        try {
            // Cleared first so a retry from onGrant does not add the same permissions twice.
            permissionList.clear();
            permissionList.addAll(Arrays.asList(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA
                    , Manifest.permission.RECORD_AUDIO
            ));
            boolean hasList = permissionList != null;
            // Requests only when at least one of the listed permissions is missing.
            if (hasList & !AppMinixCompat.isGrantedPermission(this, permissionList)) {

                if (!permissionList.isEmpty()) {

                    // Code 200 must match the check in onRequestPermissionsResult.
                    AppMinixCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 200);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    @Override
    public void onResume() {
        super.onResume();
        // On return from settings, closes the settings dialog once every still-denied permission
        // has been granted. isOpenSetting guarantees that this dialog was created.
        if (isOpenSetting && AppMinixCompat.isGrantedPermission(this, permissionList)) {
            appMinixOpneSettingDialog.dismiss();
        }
    }
    @Override
    public void onGrant(Dialog dialog) {

        if (isOpenSetting) {
            // Opens this app's details page in system settings, kept out of the back stack and the
            // recent-apps list. The dialog stays up until onResume sees the grant.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);

        } else {
            // Retry path: closes the dialog and runs the whole request flow again.
            dialog.dismiss();
            openAcceptPermissions();
        }

    }

    @Override
    public void onLater(Dialog dialog) {
        // Closes the dialog and leaves the permissions denied.
        dialog.dismiss();
    }
}
