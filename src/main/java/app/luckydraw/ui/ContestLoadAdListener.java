/*
 * Handles the retry interstitial that LuckyDrawFragment builds when its main ad is not ready. It
 * closes the fragment's progress dialog when the ad loads or fails, and shows the ad once it has
 * loaded. On an ad click it records the installed-app baseline that the fragment's onResume later
 * compares against.
 */
package app.luckydraw.ui;

import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class ContestLoadAdListener implements InterstitialAdListener {

    public final LuckyDrawFragment fragment;
    public final String tag;

    public ContestLoadAdListener(LuckyDrawFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // This is the fragment's current retry ad, which is the one this listener was set on
        // unless a later tap replaced it.
        fragment.retryAd.show();
        Toast.makeText(fragment.getActivity(), "Install App And Join Contest", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if ("join_contest".equals(tag)) {

        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        Toast.makeText(fragment.getActivity(), "Ad Load Failed Please Retry", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        fragment.adClicked = true;
        // The flag and the count together arm the check in LuckyDrawFragment.onResume; e.g. 120
        // apps here and 121 on return counts as an install.
        fragment.installCountBefore = fragment.getActivity().getPackageManager().getInstalledApplications(0).size();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
