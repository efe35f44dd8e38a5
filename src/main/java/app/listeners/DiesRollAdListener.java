/*
 * Reacts to an interstitial closing on the dice screen. It reloads the reward ad and, if joining a
 * contest was pending, starts the roll. Clearing the pending action stops later dismissals from
 * rolling again. The other callbacks do nothing.
 */
package app.listeners;

import com.velnovik.app.DiesRollActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class DiesRollAdListener implements InterstitialAdListener {

    public final DiesRollActivity activity;

    public DiesRollAdListener(DiesRollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.rewardAd.loadAd();

        // action must be non-null here, since equals is called on it.
        if (activity.action.equals("join_contest")) {
            DiesRollActivity.startRolling(activity);
            activity.action = "";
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
