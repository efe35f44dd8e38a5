/*
 * Places an interstitial before the redeem screen. A load closes the wallet activity's progress
 * dialog and shows its fallbackInterstitialAd. A dismissal or a load error opens RedeemActivity
 * with a slide-left animation, so the user reaches the redeem screen whether or not the ad
 * appears.
 */
package app.listeners;

import android.content.Intent;

import com.velnovik.app.R;
import com.velnovik.app.RedeemActivity;
import com.velnovik.app.WalletActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class WalletFallbackAdListener implements InterstitialAdListener {

    public final WalletActivity activity;

    public WalletFallbackAdListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent(activity, RedeemActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition applies to the activity just started, so it must follow
        // startActivity.
        activity.overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The error arrives instead of a load, so the dialog opened for loading is closed here.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        Intent intent = new Intent(activity, RedeemActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        activity.fallbackInterstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
