/*
 * Reacts to an interstitial closing on the quiz screen. It reloads the activity's interstitial
 * and, if joining a contest was pending, starts the quiz. Clearing pendingAction stops later
 * dismissals from starting it again. The other callbacks do nothing.
 */
package app.listeners;

import com.velnovik.app.MathQuizActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class MathQuizAdListener implements InterstitialAdListener {

    public final MathQuizActivity activity;

    public MathQuizAdListener(MathQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.interstitialAd.loadAd();
        // pendingAction must be non-null here, since equals is called on it.
        if (activity.pendingAction.equals("join_contest")) {
            MathQuizActivity.startQuiz(activity);
            activity.pendingAction = "";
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
