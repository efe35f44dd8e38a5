package app.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.velnovik.app.R;

import app.listeners.NativeBannerAdListener;

/**
 * The app's ads helper: the screens call it to fill their banner and native banner containers.
 */
public class AdLoader {

    // Loads a 50dp banner ad into the container, in place of any earlier one. A failed load leaves the container empty.
    public static void loadBanner(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity, activity.getString(R.string.fb_banner_Ad), AdSize.BANNER_HEIGHT_50);
        container.removeAllViews();
        container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("v", "Banner ad not loaded: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        adView.loadAd();
    }

    // Loads a native banner ad; NativeBannerAdListener inflates and binds it into the layout once loaded.
    public static void loadNativeBanner(Activity activity, NativeAdLayout layout) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, activity.getString(R.string.fb_native_b));
        nativeBannerAd.setAdListener(new NativeBannerAdListener(nativeBannerAd, activity, layout));
        nativeBannerAd.loadAd();
    }
}
