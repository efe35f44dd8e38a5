/*
 * Reacts to an interstitial closing on the spin screen. It reloads the activity's interstitial
 * and, if joining a contest was pending, spins the wheel. Clearing lastAction stops later
 * dismissals from spinning again. The other callbacks do nothing.
 */
package app.listeners;

import com.velnovik.app.LuckySpinActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class LuckySpinAdListener implements InterstitialAdListener {

    public final LuckySpinActivity activity;

    public LuckySpinAdListener(LuckySpinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.interstitialAd.loadAd();
        // lastAction must be non-null here, since equals is called on it.
        if (activity.lastAction.equals("join_contest")) {
            LuckySpinActivity.spin(activity);
            activity.lastAction = "";
        }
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
