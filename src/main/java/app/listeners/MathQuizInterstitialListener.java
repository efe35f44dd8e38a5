/*
 * Handles a single interstitial on the quiz screen. When the ad loads, it closes the progress
 * dialog and shows the activity's rewardInterstitialAd. Whether that ad is dismissed or fails, a
 * "join_contest" action still starts the quiz. The action is fixed at construction, so nothing
 * needs clearing.
 */
package app.listeners;

import com.velnovik.app.MathQuizActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class MathQuizInterstitialListener implements InterstitialAdListener {

    public final MathQuizActivity activity;
    public final String action;

    public MathQuizInterstitialListener(MathQuizActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Calling equals on the constant means a null action simply does not match.
        if ("join_contest".equals(action)) {
            MathQuizActivity.startQuiz(activity);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An ad error closes the progress dialog and still falls through to the quiz, so a failed
        // ad never blocks play.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        if ("join_contest".equals(action)) {
            MathQuizActivity.startQuiz(activity);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // Shows the activity's rewardInterstitialAd, not the ad object passed to this callback.
        activity.rewardInterstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {}
}
