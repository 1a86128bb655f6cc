/*
 * Wraps two interstitial networks. AdMob is loaded in the constructor, and the Audience Network ad
 * is loaded only after an AdMob load fails. displayInterstitial prefers AdMob and falls back to
 * the other ad when it is ready. The public methods decide how often to call it: every call, every
 * second call, every third call, or after 500 ms. All of them do nothing when the AdsNO purchase
 * flag read at construction is true. The constructor also runs MK_Library, which checks the app's
 * package name and ends the process on a mismatch; that path needs the context to be an Activity.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;

public class Meri_Add_Wali_Class {
    private com.facebook.ads.InterstitialAd interstitialAd;
    String FB_ID;
    /**
     * Toggled by ADD_Chalao_Counter; true means the current call shows an ad.
     */
    Boolean AdsCount;
    Boolean AdsDekhao;
    InterstitialAd mInterstitialAd;
    /**
     * Cycles 0, 1, 2 in ADD_Chalao_Counter3; an ad shows only on 0.
     */
    int AdsCount2;
    private Context mContext;

    public Meri_Add_Wali_Class(Context mcontext) {
        mContext = mcontext;

        AdsCount = true;
        AdsCount2 = 0;
        SharedPreferences prefs = mContext.getSharedPreferences("AdsNO", 0);
        // Read once, so a purchase stored later does not affect this instance.
        AdsDekhao = prefs.getBoolean("value", false);
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mContext);
            // set the ad unit ID
            mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
            requestNewInterstitial();
            // set the ad listener
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("Admob", "Fail");
                    // An AdMob failure is the only trigger that loads the Audience Network ad.
                    requestNewFbInterstitial();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d("Admob", "close");
                    // Reloads AdMob after a close so the next show has a fresh ad.
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("Admob", "Load");
                }

            });
            // The package check is scheduled before Audience Network is initialized.
            MK_Library();
            AudienceNetworkAds.initialize(mContext);

            interstitialAd = new com.facebook.ads.InterstitialAd(mContext, "YOUR_FB_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("Admob", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissing the Audience Network ad reloads AdMob, not itself; it loads again
                    // only after another AdMob failure.
                    requestNewInterstitial();
                    // Interstitial dismissed callback
                    Log.e("Admob", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("Admob", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("Admob", "Interstitial ad is loaded and ready to be displayed!");


                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("Admob", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("Admob", "Interstitial ad impression logged!");
                }
            });
            Toast.makeText(mContext, "requesting", Toast.LENGTH_SHORT);
        }


    }

    /**
     * AdMob wins when both ads are ready; if neither is loaded, nothing is shown.
     */
    private void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            Log.d("Admob", "Admob displaed");
        } else if (interstitialAd.isAdLoaded())

        // Show the ad
        {
            interstitialAd.show();
            Log.d("Admob", "fb displaed");
        }


    }

    private void requestNewInterstitial() {
        // Skips the request when an ad is already waiting; the log line is written either way.
        if (!mInterstitialAd.isLoaded()) {

            AdRequest adRequest = new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);

        }
        Log.d("Admob", "Admob requested");
    }


    private void requestNewFbInterstitial() {
        // Same guard for the Audience Network ad.
        if (!interstitialAd.isAdLoaded()) {
            // Load a new interstitial.

            interstitialAd.loadAd();

        }
        Log.d("Admob", "facebook requested");
    }

    public void ADD_Chalao_Counter() {
        // Shows on alternate calls: with ads enabled, calls 1 and 3 show and calls 2 and 4 do not.
        // The toggle does not change while ads are off.
        if (!AdsDekhao) {
            if (AdsCount) {
                displayInterstitial();

                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT);
            }
            if (AdsCount) {
                AdsCount = false;
            } else {
                AdsCount = true;
            }
        }
    }

    public void delayAds() {
        if (!AdsDekhao) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayInterstitial();
                }
            }, 500);
            Toast.makeText(mContext, "displaying delay", Toast.LENGTH_SHORT);
        }
    }

    public void ADD_Chalao_Counter3() {

        if (!AdsDekhao) {
            // The ad is checked before the counter advances. Calls 1, 4 and 7 show, because the
            // counter goes 0, 1, 2 and then wraps back to 0.
            if (AdsCount2 == 0) {
                displayInterstitial();
                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT);
            }

            if (AdsCount2 == 2) {
                AdsCount2 = 0;
            } else {
                AdsCount2 = AdsCount2 + 1;
            }
        }
    }

    public void ADD_Chalao() {
        // Shows on every call while ads are enabled.
        if (!AdsDekhao) {

            displayInterstitial();

            Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT);
        }
    }

    public void AdsDistroy() {
        // Only the Audience Network ad is destroyed; the AdMob object is left as is.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public void MK_Library() {
        // Encodes the package name as UTF-8 and then Base64, and tests the encoded text for a
        // fixed substring. If the substring is absent, the process is ended 100 ms later.
        FB_ID = mContext.getPackageName();



        byte[] data = new byte[0];
        try {
            data = FB_ID.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);

        if(!(base64.contains("cGFsbWEucGVyZmVjdC5tYWtlb"))) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // killProcess on the app's own pid ends the process at once, so the calls
                    // after it normally never run. The cast requires mContext to be an Activity.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((Activity) mContext).finishAffinity();
                    } else {
                        ((Activity) mContext).finish();
                    }
                    System.exit(0);
                }
            }, 100);
        }


    }

}
