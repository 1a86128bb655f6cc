/*
 * Builds a full-screen splash screen entirely in code. A "Let's Start" button opens
 * MakeupHomeActivity and a "Get Pro Version" button starts an in-app purchase. An interstitial ad
 * is loaded during creation and reloaded after every close. It is shown from the start button,
 * from cancelling the exit dialog, or through delayAds, but the start button skips it once the
 * "AdsNO" preference records a purchase. onProductPurchased writes that flag and hides the pro
 * button, and storage permissions are requested as the last step of onCreate.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupHomeActivity;

public class D_Makeup_Splashi extends Activity implements BillingProcessor.IBillingHandler {
    /**
     * Product id handed to the billing library when the pro button is clicked.
     */
    static final String ITEM_SKU = "palma.perfect.makeovercamera.key.pro";
    Button startButton;
    Button getProButton;
    private static final String TAG = "InAppBilling";
    BillingProcessor billingProcessor;
    PackageVerifier appContextHolder;

    InterstitialAd mInterstitialAd;

    /**
     * Shows the ad only once a load has completed; a tap that comes earlier silently shows
     * nothing.
     */
    private void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts an asynchronous load with a default request. It runs once in onCreate and again from
     * onAdClosed, because a shown interstitial cannot be shown a second time.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout FrameLayparams = new RelativeLayout(this);
        // Reads the purchase flag that onProductPurchased writes; the default of false means ads
        // stay on until a purchase is stored. The value is captured once, so a purchase made while
        // this activity is alive does not change AdsDekhao until the activity is created again.
        SharedPreferences prefs = getSharedPreferences("AdsNO", 0);
        final Boolean AdsDekhao = prefs.getBoolean("value", false);
        RelativeLayout InnerRelativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        startButton = new Button(this);
        getProButton = new Button(this);
        getProButton.setBackgroundResource(R.drawable.abc_ic_star_black_16dp);
        getProButton.setTextSize(17);
        getProButton.setTextColor(Color.parseColor("#ba0c24"));
        getProButton.setText("Get Pro Version");
        // This id lets the ABOVE rule on Irlp place the start button's container directly over
        // this button.
        getProButton.setId(18);
        startButton.setBackgroundResource(R.drawable.abc_ic_star_black_36dp);
        startButton.setTextSize(20);
        startButton.setTextColor(Color.parseColor("#ffffff"));
        startButton.setText("Let's Start");

        if (Build.VERSION.SDK_INT >= 14) {
            startButton.setAllCaps(false);
        }
        startButton.setId(1);
        appContextHolder = new PackageVerifier(this);
        getProButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Launches the billing flow. The outcome comes back through onActivityResult and,
                // on success, onProductPurchased.
                billingProcessor.purchase(D_Makeup_Splashi.this, ITEM_SKU);
            }

        });
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The home screen is started before the ad check, so navigation happens whether or
                // not an ad is ready.
                Intent intent = new Intent(D_Makeup_Splashi.this, MakeupHomeActivity.class);
                D_Makeup_Splashi.this.startActivity(intent);

                if (!(AdsDekhao)) {
                    displayInterstitial();
                }
            }
        });

        Resources r = getResources();
        // Converts dp to pixels for the current screen. For example, at density 2.0 the 280 dp
        // width becomes 560 px and the 50 dp height becomes 100 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                280, r.getDisplayMetrics());

        int pxx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50, r.getDisplayMetrics());
        int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                80, r.getDisplayMetrics());
        int pp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, r.getDisplayMetrics());
        int bb = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                30, r.getDisplayMetrics());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px, pxx);
        RelativeLayout.LayoutParams lptv = new RelativeLayout.LayoutParams(px, pxx);

        RelativeLayout.LayoutParams Irlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the pro button to the bottom centre, raised by the 30 dp margin in bb.
        lptv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lptv.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        lptv.setMargins(0, 0, 0, bb);

        // Stacks the start button's container above the pro button with a 10 dp gap. This works
        // only because both views share the same RelativeLayout parent and the pro button has an
        // id.
        Irlp.addRule(RelativeLayout.ABOVE, getProButton.getId());
        Irlp.setMargins(0, 0, 0, pp);
        Irlp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);


        // The start button gets the fixed px by pxx size inside a wrap-content container, so the
        // container takes that size.
        InnerRelativeLayout.addView(startButton, lp);


        FrameLayparams.addView(InnerRelativeLayout, Irlp);


        FrameLayparams.addView(getProButton, lptv);
        FrameLayparams.setBackgroundResource(R.drawable.bk_makeup_splash);
        // The fullscreen flag is added before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(FrameLayparams, rlp);
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        requestNewInterstitial();
        // set the ad listener
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                // Reloads straight after a close so the next show has a fresh ad.
                super.onAdClosed();
                requestNewInterstitial();

            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
            }

        });
        // Passing this activity as the handler routes the purchase, error and initialization
        // callbacks below back into this class.
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        billingProcessor.initialize();
        requestPermissions();
    }

    /**
     * Waits 500 ms on the calling thread's looper before trying to show the ad. Unlike the start
     * button, it does not consult the AdsNO flag.
     */
    public void delayAds() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayInterstitial();
            }
        }, 500);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the result first; only results it does not claim go to the
        // superclass.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before onCreate reached the billing setup.
        // Any exception thrown by release is ignored.
        try {
            if (billingProcessor != null)
                billingProcessor.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of closing the screen.
        viewDialog();
    }

    @SuppressLint("NewApi")
    void viewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(true);
        builder.setTitle("Do you want to exit?");
        builder.setPositiveButton(getString(R.string.bm_2_unable_to_recoginze_prompt_close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity closes this activity and those below it in the task. It
                        // needs API 16, hence the NewApi suppression on this method.
                        finishAffinity();

                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Cancelling the exit dialog is one of the points where an interstitial is
                        // offered.
                        displayInterstitial();


                    }
                });
        final AlertDialog dialog = builder.create();


        dialog.show();

    }


    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // INVISIBLE keeps the button's space in the layout, so the start button does not move.
        getProButton.setVisibility(View.INVISIBLE);
        SharedPreferences obj = getSharedPreferences("AdsNO", 0);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = obj.edit();

        // Remember the purchase so that ads are no longer shown
        myEdit.putBoolean("value", true);

        // commit writes synchronously, so the flag is stored before the callback returns. It is
        // read here in onCreate and by the Meri_Add_Wali_Class constructor.
        myEdit.commit();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * The two storage permissions checked at startup.
     */
    private static final String[] SMS_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Asks only for the permissions not yet granted, using request code 0. If both are granted, no
     * prompt appears.
     */
    private void requestPermissions() {
        List<String> missingPermissions = getMissingPermissions(SMS_PERMISSIONS);
        if (!missingPermissions.isEmpty()) {
            if (needPermissionsRationale(missingPermissions)) {

            }
            ActivityCompat.requestPermissions(this,
                    missingPermissions.toArray(new String[missingPermissions.size()]),
                    0);
        }
    }

    /**
     * Returns true as soon as any one permission calls for a rationale, and false for an empty
     * list.
     */
    private boolean needPermissionsRationale(List<String> permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    /**
     * Collects the permissions not currently granted, keeping input order; an empty result means
     * everything is granted.
     */
    private List<String> getMissingPermissions(String[] requiredPermissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }


}
