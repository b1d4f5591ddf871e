/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): the ad events a listener hears. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
