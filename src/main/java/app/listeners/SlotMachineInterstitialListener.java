/*
 * Handles the slot machine screen's interstitial. A load closes the activity's progress dialog and
 * shows the activity's fallbackAd. A dismissal or an error starts the spin, but only for the
 * "join_contest" action. Other actions do nothing afterwards.
 */
package app.listeners;

import com.velnovik.app.SlotMachinActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class SlotMachineInterstitialListener implements InterstitialAdListener {

    public final SlotMachinActivity activity;
    public final String action;

    public SlotMachineInterstitialListener(SlotMachinActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if ("join_contest".equals(action)) {
            SlotMachinActivity.startSpin(activity);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // This also runs on the error path, since no load happened there to close the dialog.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        if ("join_contest".equals(action)) {
            SlotMachinActivity.startSpin(activity);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // Shows the activity's fallbackAd field, not the ad argument.
        activity.fallbackAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
