// Stand-in for Google Mobile Ads (legacy, pre-20) AdListener: ad event callbacks, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
