/*
 * Sends the user to the screen they tapped once the dashboard's preloaded interstitial closes.
 * DashboardFragment.onClick shows fragment.preloadedAd and stores a tag in fragment.pendingAction.
 * When that ad is dismissed, this listener starts loading the next ad and dispatches on the stored
 * tag to the matching open method, the check-in dialog or the offer wall. The other ad callbacks
 * do nothing.
 */
package app.luckydraw.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class DashboardAdListener implements InterstitialAdListener {
    public final DashboardFragment fragment;

    public DashboardAdListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        // Reloads first so a later tap can show an ad at once, because onClick only uses
        // preloadedAd when isAdLoaded() is true.
        this.fragment.preloadedAd.loadAd();
        switch (this.fragment.pendingAction) {
            case "lucky_draw":
                this.fragment.openLuckyDraw();
                break;
            case "lucky_number":
                this.fragment.openLuckyNumber();
                break;
            case "lucky_spin":
                this.fragment.openLuckySpin();
                break;
            case "task_offer":
                this.fragment.openTaskAndOffer();
                break;
            case "lucky_dice":
                this.fragment.openDiceRoll();
                break;
            case "slot_blast":
                this.fragment.openSlotMachine();
                break;
            case "math_quiz":
                this.fragment.openMathQuiz();
                break;
            case "checkin":
                DashboardFragment.showCheckinDialog(this.fragment);
                break;
            case "offer_wall":
                this.fragment.launchOfferWall();
                break;
            // An unknown tag, the empty string included, returns before the reset below, so
            // pendingAction keeps its value.
            default:
                return;
        }
        // Reset to empty only after a known tag has been handled.
        this.fragment.pendingAction = "";
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

}
