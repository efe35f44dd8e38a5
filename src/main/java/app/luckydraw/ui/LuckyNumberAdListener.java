/*
 * Handles LuckyNumberFragment's main interstitial. Each dismissal starts loading the next ad, and
 * a dismissal that follows a tap on the select button opens the number picker. Load, error and
 * click events are ignored.
 */
package app.luckydraw.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class LuckyNumberAdListener implements InterstitialAdListener {

    public final LuckyNumberFragment fragment;

    public LuckyNumberAdListener(LuckyNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Load a new interstitial ad
        fragment.interstitialAd.loadAd();
        // pendingTag is reset before the picker opens, so dismissing a reloaded ad opens the
        // picker again only if the button was tapped first.
        if (fragment.pendingTag.equals("join_contest")) {
            fragment.pendingTag = "";
            LuckyNumberFragment.showNumberPicker(fragment);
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
