/*
 * Interstitial ad callbacks for the redeem screen. Only dismissal does anything: it starts loading
 * the next ad on the activity's interstitial, then calls submitRedeem.
 */
package app.listeners;

import com.velnovik.app.RedeemNowActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class RedeemAdListener implements InterstitialAdListener {
    public final RedeemNowActivity activity;

    public RedeemAdListener(RedeemNowActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The redeem is sent only after the user closes the ad. If the ad errors or never shows,
        // none of these callbacks submit it.
        activity.interstitialAd.loadAd();
        RedeemNowActivity.submitRedeem(activity);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
