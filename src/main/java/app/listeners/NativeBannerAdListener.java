/*
 * Fills a native banner once its ad loads. It inflates a card into the given NativeAdLayout, adds
 * the ad-choices view, and sets the title, social context and call-to-action text. It then
 * registers the card so the title and button take clicks and the icon view shows the ad icon. Only
 * onAdLoaded does anything, and any failure while building the view is printed and swallowed.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velnovik.app.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple Native Ad listener that populates a native banner inflated in the provided Layout and
 * automatically registers it with the NativeAd.
 */
public final class NativeBannerAdListener implements NativeAdListener {
    /**
     * The one ad this listener serves. Load callbacks for any other ad are ignored.
     */
    public final NativeBannerAd ad;
    public final Context context;
    /**
     * The container that receives the inflated card. It is also the layout handed to
     * AdOptionsView.
     */
    public final NativeAdLayout layout;

    public NativeBannerAdListener(NativeBannerAd ad, Context context, NativeAdLayout layout) {
        this.ad = ad;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A reference comparison, so only the exact instance given at construction is handled.
        if (this.ad != ad) {
            return;
        }
        // Drops any earlier view registration before the new card is registered.
        this.ad.unregisterView();
        try {
            // Inflating with the parent but attachToRoot false gives the card the parent's layout
            // params, and addView then attaches it. The cast throws if the root is not a CardView,
            // and the catch below handles that.
            CardView adView = (CardView) LayoutInflater.from(context).inflate(R.layout.native_banner_ad_home, layout, false);
            // Each handled load appends a card; the layout is not emptied first.
            layout.addView(adView);
            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(context, this.ad, layout);
            // Clearing first keeps exactly one ad-choices view at index 0.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Setting the Text
            nativeAdCallToAction.setText(this.ad.getAdCallToAction());
            // INVISIBLE, not GONE, keeps the button's space so the card layout does not shift.
            nativeAdCallToAction.setVisibility(
                    this.ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(this.ad.getAdvertiserName());
            nativeAdSocialContext.setText(this.ad.getAdSocialContext());


            // Only the title and the call-to-action take clicks; the social-context text does not.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and Call to Action
            this.ad.registerViewForInteraction(
                    adView,
                    nativeAdIconView,
                    clickableViews);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed build leaves the banner empty
            // without crashing.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) { }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
