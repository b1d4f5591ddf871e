/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): a native ad loader that never
 * serves an ad. It keeps the listeners the app hands in, so a test can play the ad service's part.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    public final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    public final NativeContentAd.OnContentAdLoadedListener contentListener;
    public final AdListener adListener;

    AdLoader(Builder builder) {
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /** No ad service is asked. */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
