/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): a plain frame holding the asset views of a content ad. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike Google Mobile Ads, this view only keeps the asset views, media view and ad in fields, and
 * tracks no clicks or impressions.
 */
public class NativeContentAdView extends FrameLayout {
    private View headlineView, callToActionView, logoView, advertiserView;
    private MediaView mediaView;
    private NativeContentAd nativeAd;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) { mediaView = view; }
    public void setHeadlineView(View view) { headlineView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setLogoView(View view) { logoView = view; }
    public View getLogoView() { return logoView; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public View getAdvertiserView() { return advertiserView; }

    public void setNativeAd(NativeContentAd ad) {
        nativeAd = ad;
    }
}
