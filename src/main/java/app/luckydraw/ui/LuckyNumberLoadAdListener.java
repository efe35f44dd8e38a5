/*
 * Handles the retry interstitial of LuckyNumberFragment. It closes the progress dialog and shows
 * the ad once loaded. For the "join_contest" tag it opens the number picker whether the ad is
 * dismissed or fails to load, so a load error does not keep the user from picking a number.
 */
package app.luckydraw.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class LuckyNumberLoadAdListener implements InterstitialAdListener {

    public final LuckyNumberFragment fragment;
    public final String tag;

    public LuckyNumberLoadAdListener(LuckyNumberFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // This is the retry ad this listener was set on, unless a later tap has replaced it.
        fragment.retryAd.show();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if ("join_contest".equals(tag)) {
            LuckyNumberFragment.showNumberPicker(fragment);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // A failed load is treated like a watched ad and goes straight to the picker.
        if ("join_contest".equals(tag)) {
            LuckyNumberFragment.showNumberPicker(fragment);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
