/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): the base of a native ad. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
