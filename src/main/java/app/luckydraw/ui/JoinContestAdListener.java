/*
 * Handles LuckyDrawFragment's main interstitial. Each dismissal starts loading the next ad so a
 * later tap can show one at once, and a click arms the install check the fragment runs on resume.
 */
package app.luckydraw.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class JoinContestAdListener implements InterstitialAdListener {
    public final LuckyDrawFragment fragment;

    public JoinContestAdListener(LuckyDrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Load a new interstitial ad
        fragment.interstitialAd.loadAd();
        // Resets the mark that the join dialog set just before showing this ad.
        if (fragment.pendingTag.equals("join_contest")) {
            fragment.pendingTag = "";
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
        fragment.adClicked = true;
        // This is the installed-app count at click time; onResume treats any later count above it
        // as an install.
        fragment.installCountBefore = fragment.getActivity().getPackageManager().getInstalledApplications(0).size();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
