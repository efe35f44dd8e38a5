/*
 * Handles interstitial ad events for the slot machine activity; only dismissal acts, reloading the
 * ad and running any contest join deferred until the ad closed.
 */
package app.listeners;

import com.velnovik.app.SlotMachinActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class SlotMachineAdListener implements InterstitialAdListener {
    public final SlotMachinActivity activity;

    public SlotMachineAdListener(SlotMachinActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Starts loading the next interstitial as soon as this one closes.
        activity.interstitialAd.loadAd();
        // pendingAction must be non-null here.
        if(activity.pendingAction.equals("join_contest")) {
            SlotMachinActivity.startSpin( activity);
            // Clearing it stops a later dismissal from starting another spin.
            activity.pendingAction="";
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
