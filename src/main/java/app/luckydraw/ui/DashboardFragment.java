/*
 * Shows the dashboard of game cards and puts a full-screen ad in front of most taps. onCreateView
 * wires each card to onClick, starts loading a reusable interstitial (preloadedAd, handled by
 * DashboardAdListener) and loads a native banner. When preloadedAd is ready, a tap shows it and
 * records the tag in pendingAction. Otherwise the tap shows a progress dialog, and
 * loadInterstitialAd builds a one-off ad that shows itself on load and opens the same target when
 * it is dismissed or fails. The check-in target opens a reward dialog whose button sends an
 * add_checkin request; onTaskResult then credits the stored balance and marks the check-in as
 * claimed.
 */
package app.luckydraw.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.velnovik.app.DiesRollActivity;
import com.velnovik.app.LuckyDrawActivity;
import com.velnovik.app.LuckyNumberActivity;
import com.velnovik.app.LuckySpinActivity;
import com.velnovik.app.MathQuizActivity;
import com.velnovik.app.R;
import com.velnovik.app.SlotMachinActivity;
import com.velnovik.app.TaskAndOfferActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ApiTask;
import app.listeners.PrefsStore;
import app.listeners.ReleasePlayerListener;
import app.sdk.tasks.AyetSdk;

import androidx.appcompat.app.AlertDialog;

public class DashboardFragment extends Fragment implements View.OnClickListener, ApiTask.ApiCallback {

    public CardView luckyDrawCard;
    public CardView luckyNumberCard;
    public CardView luckySpinCard;
    public CardView taskAndOfferCard;
    public CardView luckyDiceCard;
    public CardView slotBlastCard;
    public CardView mathQuizCard;
    public CardView offerWallCard;
    public CardView dailyCheckinCard;
    public TextView userBalanceView;
    public NativeBannerAd nativeBannerAd;
    public PrefsStore preferences;
    public NativeAdLayout nativeAdContainer;
    /**
     * Non-cancelable spinner shown by onClick while a per-tap ad loads; the per-tap listener
     * dismisses it on load or on error.
     */
    public Dialog progressDialog;
    /**
     * Tag of the screen to open when preloadedAd is dismissed. It is set in onClick right after
     * show(), and reset to empty after a known tag is handled.
     */
    public String pendingAction = "";
    /**
     * Created and loaded in onCreateView, then reloaded by DashboardAdListener after each
     * dismissal.
     */
    public InterstitialAd preloadedAd;
    /**
     * One-off ad built by loadInterstitialAd when preloadedAd is not ready; it stays null until
     * the first such tap.
     */
    public InterstitialAd interstitialAd;
    public CardView nativeAdCard;

    /**
     * Offers the daily reward unless the daily_checkin pref is "1", which onTaskResult sets after
     * the server accepts a claim. It is static and takes the fragment so both ad listeners can
     * call it.
     */
    public static void showCheckinDialog(final DashboardFragment fragment) {
        if (!fragment.preferences.getPref(fragment.getString(R.string.daily_checkin)).equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            View view = fragment.getLayoutInflater().inflate(R.layout.alert_winning_money, null);
            TextView textView = view.findViewById(R.id.balance);
            final TextView message = view.findViewById(R.id.message);
            Button positiveButton = view.findViewById(R.id.add_to_wallet);
            // The amount shown comes from the daily_checkin_reward pref. The amount added on
            // success in onTaskResult comes from the daily_checkin_coin string resource, a separate
            // value.
            textView.setText(fragment.preferences.getPref(fragment.getString(R.string.daily_checkin_reward)));
            message.setText("Congratulations you have won the money by checking. Click below button to add money in your Wallet.");
            builder.setView(view);
            // Not cancelable, so the dialog closes only through its button, which also sends the
            // claim.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            // Set on the created dialog before show(), while the window feature can still be
            // changed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The balance changes only after the server confirms, in onTaskResult.
            positiveButton.setOnClickListener(new CheckinConfirmListener(fragment, dialog));
            dialog.show();
        } else {
            Toast.makeText(fragment.getActivity(), "Already Claimed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog, the ads, prefs and card listeners are all set up here, so each tap path
     * and ad callback depends on this having run for the current view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);

        this.progressDialog = new Dialog(getActivity());
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog.setContentView(R.layout.custom_dialog_progress);
        TextView progressTv = this.progressDialog.findViewById(R.id.progress_tv);
        progressTv.setPadding(20, 20, 20, 20);
        progressTv.setTextSize(15);
        if (this.progressDialog.getWindow() != null) {
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.progressDialog.setCancelable(false);
        // Uses the same ad unit string as the per-tap ad in loadInterstitialAd.
        preloadedAd = new InterstitialAd(getActivity(), getString(R.string.fb_int_Ad));
        preloadedAd.setAdListener(new DashboardAdListener(this));
        preloadedAd.loadAd();
        preferences = new PrefsStore(getActivity());
        nativeAdContainer = root.findViewById(R.id.native_banner_ad_container);
        dailyCheckinCard = root.findViewById(R.id.daily_checkin_btn);
        luckyDrawCard = root.findViewById(R.id.lucky_draw_card);
        luckyNumberCard = root.findViewById(R.id.lucky_number_card);
        luckySpinCard = root.findViewById(R.id.lucky_spin_card);
        taskAndOfferCard = root.findViewById(R.id.task_and_offer_card);
        luckyDiceCard = root.findViewById(R.id.lucky_dice_card);
        slotBlastCard = root.findViewById(R.id.slot_blast_card);
        mathQuizCard = root.findViewById(R.id.math_quiz_card);
        offerWallCard = root.findViewById(R.id.offer_wall_card);
        // Looked up in the host activity, not this fragment's layout, so it is null when the
        // activity has no R.id.user_balance; onTaskResult checks for that.
        userBalanceView = getActivity().findViewById(R.id.user_balance);
        // The offer wall card is wired to onClick like the rest, but onClick handles it without
        // showing any ad.
        dailyCheckinCard.setOnClickListener(this);
        luckyDrawCard.setOnClickListener(this);
        luckyNumberCard.setOnClickListener(this);
        luckySpinCard.setOnClickListener(this);
        taskAndOfferCard.setOnClickListener(this);
        luckyDiceCard.setOnClickListener(this);
        slotBlastCard.setOnClickListener(this);
        mathQuizCard.setOnClickListener(this);
        offerWallCard.setOnClickListener(this);
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.fb_native_b));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            // On a load error nothing is added to nativeAdContainer, so no banner appears.
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
                // Binds only when the callback is for the banner held in this field, so a callback
                // from any other NativeBannerAd object is ignored.
                if (DashboardFragment.this.nativeBannerAd != null && DashboardFragment.this.nativeBannerAd == ad) {
                    DashboardFragment.this.bindNativeBannerAd(DashboardFragment.this.nativeBannerAd);
                }
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
        return root;
    }

    /**
     * The interstitials are made with the view in onCreateView and on taps, so they go with it.
     */
    @Override
    public void onDestroyView() {
        preloadedAd.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Each open method starts its screen from the host activity and replaces the transition with
     * the slid_left pair. They call getActivity() without a null check, so they run only while the
     * fragment is attached.
     */
    public final void openDiceRoll() {
        Intent intent = new Intent(getActivity(), DiesRollActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    public final void openLuckyDraw() {
        Intent intent = new Intent(getActivity(), LuckyDrawActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    public final void openLuckyNumber() {
        Intent intent = new Intent(getActivity(), LuckyNumberActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    public final void openLuckySpin() {
        Intent intent = new Intent(getActivity(), LuckySpinActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    public final void openMathQuiz() {
        Intent intent = new Intent(getActivity(), MathQuizActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    /**
     * Passes the stored user_name, as the direct tap path in onClick does.
     */
    public final void launchOfferWall() {
        // The wall is shown only after AyetSdk reports a successful user status; before that the
        // user gets a toast instead.
        if (AyetSdk.hasSuccessfulUserStatus()) {
            AyetSdk.showOfferwall(getActivity().getApplication(), preferences.getPref(getString(R.string.user_name)));
        } else {
            Toast.makeText(getActivity(), "Offer Wall Not Available Yet", Toast.LENGTH_SHORT).show();
        }
    }

    public final void openSlotMachine() {
        Intent intent = new Intent(getActivity(), SlotMachinActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    public final void openTaskAndOffer() {
        Intent intent = new Intent(getActivity(), TaskAndOfferActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    /**
     * Inflates a banner card into nativeAdContainer and fills it from the loaded ad.
     * unregisterView first detaches the ad from any earlier views so it can be registered again at
     * the end. Any exception is printed and swallowed, leaving in place whatever was already
     * added.
     */
    public final void bindNativeBannerAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        try {
            // Inflated without attaching, then added to the container on the next line, so the
            // card takes the container's layout params.
            nativeAdCard = (CardView) LayoutInflater.from(getActivity()).inflate(R.layout.native_banner_ad_home, nativeAdContainer, false);
            this.nativeAdContainer.addView(nativeAdCard);
            RelativeLayout adChoicesContainer = nativeAdCard.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, nativeAdContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            TextView nativeAdTitle = nativeAdCard.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = nativeAdCard.findViewById(R.id.native_ad_social_context);
            AdIconView nativeAdIconView = nativeAdCard.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = nativeAdCard.findViewById(R.id.native_ad_call_to_action);
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad
            // has no call to action.
            nativeAdCallToAction.setVisibility(!nativeBannerAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            // Only the title and the call-to-action button are registered as clickable, and the
            // icon view is passed separately.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeBannerAd.registerViewForInteraction(nativeAdCard, nativeAdIconView, clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskResult(String response, String callbackFrom) {
        // Only add_checkin replies are handled; replies with any other tag are ignored. The reply
        // is JSON with a boolean "error" and, on success, a "message" string.
        if (callbackFrom.equals(getString(R.string.add_checkin))) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "error" or "message" key, or a reply that is not JSON, throws
                // JSONException and ends in the "Please Retry" toast without changing prefs.
                if (!jsonObject.getBoolean("error")) {
                    MediaPlayer winSound = MediaPlayer.create(getActivity(), R.raw.win_gold);
                    winSound.setOnCompletionListener(new ReleasePlayerListener());
                    winSound.start();
                    String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    // Adds the daily_checkin_coin string resource to the stored balance, parsing
                    // both as ints. For example, a balance pref of "120" and a coin value of "10"
                    // are stored back as "130".
                    preferences.setPref(getString(R.string.user_balance), String.valueOf(Integer.valueOf(preferences.getPref(getString(R.string.user_balance))) + Integer.valueOf(getString(R.string.daily_checkin_coin))));
                    // Marks today's claim so that the next showCheckinDialog call shows "Already
                    // Claimed" instead of the dialog.
                    preferences.setPref(getString(R.string.daily_checkin), "1");
                    if (userBalanceView != null) {
                        userBalanceView.setText(preferences.getPref(getString(R.string.user_balance)));
                    }
                } else {
                    // A server reply with error true changes no prefs and leaves the balance shown
                    // as it was.
                    Toast.makeText(getActivity(), "Already Claimed", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Fallback used by onClick when preloadedAd is not loaded. It destroys any earlier per-tap ad
     * and builds a new one for the same unit, then its listener shows it as soon as it loads. The
     * progress dialog from onClick stays up until load or error.
     */
    public final void loadInterstitialAd(final String tag) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_int_Ad));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Shown at once on load, because the user is waiting behind the progress dialog.
                interstitialAd.show();
            }

            // Same dispatch as DashboardAdListener, but keyed on the captured tag rather than
            // pendingAction. pendingAction is still reset after a known tag.
            public void onInterstitialDismissed(Ad ad) {
                switch (tag) {
                    case "lucky_draw":
                        openLuckyDraw();
                        break;
                    case "lucky_number":
                        openLuckyNumber();
                        break;
                    case "lucky_spin":
                        openLuckySpin();
                        break;
                    case "task_offer":
                        openTaskAndOffer();
                        break;
                    case "lucky_dice":
                        openDiceRoll();
                        break;
                    case "slot_blast":
                        openSlotMachine();
                        break;
                    case "math_quiz":
                        openMathQuiz();
                        break;
                    case "checkin":
                        showCheckinDialog(DashboardFragment.this);
                        break;
                    case "offer_wall":
                        launchOfferWall();
                        break;
                    default:
                        // An unknown tag returns without resetting pendingAction.
                        return;
                }
                pendingAction = "";
            }

            // A failed load still opens the tapped target, so an ad error never keeps the user
            // from the screen.
            public void onError(Ad ad, AdError adError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                switch (tag) {
                    case "lucky_draw":
                        openLuckyDraw();
                        break;
                    case "lucky_number":
                        openLuckyNumber();
                        break;
                    case "lucky_spin":
                        openLuckySpin();
                        break;
                    case "task_offer":
                        openTaskAndOffer();
                        break;
                    case "lucky_dice":
                        openDiceRoll();
                        break;
                    case "slot_blast":
                        openSlotMachine();
                        break;
                    case "math_quiz":
                        openMathQuiz();
                        break;
                    case "checkin":
                        showCheckinDialog(DashboardFragment.this);
                        break;
                    case "offer_wall":
                        launchOfferWall();
                        break;
                    default:
                        return;
                }
                pendingAction = "";
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }
        });
        // Loading is asynchronous; the listener above runs later, once the ad loads or fails.
        interstitialAd.loadAd();
    }

    /**
     * Maps the tapped card to a tag. If preloadedAd is ready it is shown and the tag is kept in
     * pendingAction for DashboardAdListener; otherwise execution falls out of the switch to the
     * progress-dialog and fresh-ad path below.
     */
    public void onClick(View v) {
        String tag = "";
        switch (v.getId()) {
            case R.id.daily_checkin_btn:
                tag = "checkin";
                if (preloadedAd.isAdLoaded()) {
                    preloadedAd.show();
                    // Stored after show(), and read only when the ad is dismissed, by which point
                    // this assignment has already run.
                    pendingAction = tag;
                    return;
                }
                break;
            case R.id.lucky_dice_card:
                tag = "lucky_dice";
                if (preloadedAd.isAdLoaded()) {
                    preloadedAd.show();
                    pendingAction = tag;
                    return;
                }
                break;
            case R.id.lucky_draw_card:
                tag = "lucky_draw";
                if (preloadedAd.isAdLoaded()) {
                    preloadedAd.show();
                    pendingAction = tag;
                    return;
                }
                break;
            case R.id.lucky_number_card:
                tag = "lucky_number";
                if (preloadedAd.isAdLoaded()) {
                    preloadedAd.show();
                    pendingAction = tag;
                    return;
                }
                break;
            case R.id.lucky_spin_card:
                tag = "lucky_spin";
                if (preloadedAd.isAdLoaded()) {
                    preloadedAd.show();
                    pendingAction = tag;
                    return;
                }
                break;
            case R.id.math_quiz_card:
                tag = "math_quiz";
                if (preloadedAd.isAdLoaded()) {
                    preloadedAd.show();
                    pendingAction = tag;
                    return;
                }
                break;
            // The offer wall path returns in both branches, so it never shows an ad or uses tag.
            case R.id.offer_wall_card:
                if (AyetSdk.hasSuccessfulUserStatus()) {
                    AyetSdk.showOfferwall(getActivity().getApplication(), preferences.getPref(getString(R.string.user_name)));
                    return;
                } else {
                    Toast.makeText(getActivity(), "Offer Wall Not Available Yet", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.slot_blast_card:
                tag = "slot_blast";
                if (preloadedAd.isAdLoaded()) {
                    preloadedAd.show();
                    pendingAction = tag;
                    return;
                }
                break;
            case R.id.task_and_offer_card:
                tag = "task_offer";
                if (preloadedAd.isAdLoaded()) {
                    preloadedAd.show();
                    pendingAction = tag;
                    return;
                }
                break;
            default:
                // Taps from view ids not listed here do nothing.
                return;
        }
        // Reached only for a known card whose preloaded ad was not loaded; tag is non-empty here.
        progressDialog.show();
        loadInterstitialAd(tag);
    }
}
