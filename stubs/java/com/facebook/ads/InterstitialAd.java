// Stand-in for the Audience Network SDK's com.facebook.ads.InterstitialAd. It never fills: loadAd()
// ends in the listener's onError and isAdLoaded() stays false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.postNoFill(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Shows nothing: an ad that never loaded can't be shown.
    public boolean show() {
        return false;
    }

    // Nothing to release: the stand-in holds no ad.
    public void destroy() {
    }
}
