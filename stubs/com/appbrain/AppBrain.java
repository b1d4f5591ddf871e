/*
 * Stand-in for the AppBrain SDK (an ad and remote-settings service, not rebuilt). Remote settings
 * are an empty map that only a test fills; no interstitial is ever shown.
 */
package com.appbrain;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppBrain {
    private static final Settings settings = new Settings();
    private static final Ads ads = new Ads();

    public static void init(Context context) {
    }

    public static Settings getSettings() {
        return settings;
    }

    public static Ads getAds() {
        return ads;
    }

    public static class Settings {
        /** The remote values; none arrive from a service here. */
        public final Map<String, String> values = new HashMap<>();

        public String get(String key, String defaultValue) {
            String value = values.get(key);
            return value != null ? value : defaultValue;
        }
    }

    public static class Ads {
        public boolean shouldShowInterstitial(Context context) {
            return false;
        }

        public boolean maybeShowInterstitial(Context context) {
            return false;
        }

        public boolean showInterstitial(Context context) {
            return false;
        }
    }
}
