/*
 * Shows a list of lucky draw winners fetched from the server, together with one native banner ad.
 * onCreateView starts both the ad load and the winners request. onTaskResult parses the reply into
 * Winner objects held in winners and sets a new WinnerAdapter over them. The ad listener renders
 * the banner through renderNativeAd once it loads. The two run independently, so either may finish
 * first.
 */
package app.luckydraw.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chauthai.overscroll.RecyclerViewBouncy;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ApiTask;
import app.ui.adapter.WinnerAdapter;
import app.model.Winner;

public class LuckyDrawWinnersFragment extends Fragment implements ApiTask.ApiCallback {

    /**
     * The banner ad whose load this fragment starts; the listener renders only this instance.
     */
    public NativeBannerAd nativeAd;
    /**
     * Layout container that receives the inflated ad card.
     */
    public NativeAdLayout adContainer;
    /**
     * The card most recently inflated for the ad.
     */
    public CardView adCardView;

    /**
     * Backing list for the adapter; it is created in onCreateView and refilled on each successful
     * reply.
     */
    public List<Winner> winners;
    public RecyclerViewBouncy winnersList;

    @Override
    public void onTaskResult(String response, String tag) {
        // Only the winners tag is handled, and other tags are ignored.
        if (tag.equals(getString(R.string.get_lucky_draw_winners))) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // A false error flag means the data key holds the winners array.
                if (!jsonObject.getBoolean("error")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Clearing before the loop keeps a repeated reply from appending to the
                    // earlier rows.
                    winners.clear();

                    // Each entry needs user_img, user_name, date and coin. A missing key throws
                    // JSONException and jumps to the retry toast, leaving the entries added so far
                    // in the list but setting no new adapter.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        Winner winner = new Winner();

                        winner.imageUrl = obj.getString("user_img");
                        winner.userName = obj.getString("user_name");
                        winner.date = obj.getString("date");
                        // The coin value is kept as the string received.
                        winner.coin = obj.getString("coin");

                        winners.add(winner);
                    }

                    // A fresh adapter is set on every successful reply instead of notifying the
                    // old one.
                    winnersList.setAdapter(new WinnerAdapter(getActivity(), winners));
                } else {
                    String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached for unparsable replies and for missing keys.
                Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_draw_winner, container, false);

        // Instantiate a NativeBannerAd object.
        adContainer = view.findViewById(R.id.native_banner_ad_container);
        // The placement id comes from a string resource.
        nativeAd = new NativeBannerAd(getActivity(), getString(R.string.fb_native_b));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Only render the ad that belongs to the current request
                if (nativeAd != null && nativeAd == ad) {
                    // Inflate Native Banner Ad into Container
                    renderNativeAd(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // load the ad
        nativeAd.loadAd();

        winnersList = view.findViewById(R.id.lucky_draw_winner_list);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        winnersList.setHasFixedSize(true);
        winnersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created before the request below starts, since onTaskResult clears and fills it.
        winners = new ArrayList<>();

        // No arguments are passed; the reply is handled under the winners tag in onTaskResult.
        new ApiTask(getActivity(), this, getString(R.string.get_lucky_draw_winners), true).execute();

        return view;
    }

    // Render native ad
    public final void renderNativeAd(NativeBannerAd ad) {
        // Unregister last ad
        ad.unregisterView();

        // Any failure while building the card, such as a missing view or a failed cast, is printed
        // and leaves the container as it stands.
        try {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Add the Native Banner Ad View to your ad container
            adCardView = (CardView) inflater.inflate(R.layout.native_banner_ad_home, adContainer, false);
            // addView appends, and earlier children of adContainer are not removed here.
            adContainer.addView(adCardView);

            // Create native UI using the ad metadata.
            // Set the AdChoices icon
            RelativeLayout adChoicesContainer = adCardView.findViewById(R.id.ad_choices_container);
            // The AdOptionsView builds the AdChoices icon for this ad, tied to the NativeAdLayout.
            AdOptionsView adOptionsView = new AdOptionsView(getActivity(), ad, adContainer);
            // Clearing the holder first leaves the options view as its only child, at index 0.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            TextView nativeAdTitle = adCardView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adCardView.findViewById(R.id.native_ad_social_context);
            AdIconView nativeAdIconView = adCardView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adCardView.findViewById(R.id.native_ad_call_to_action);

            nativeAdCallToAction.setText(ad.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(
                    ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

            // The title view holds the advertiser name.
            nativeAdTitle.setText(ad.getAdvertiserName());

            nativeAdSocialContext.setText(ad.getAdSocialContext());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // The whole card is the ad view and the icon view is the media slot; only the title
            // and the button take clicks for the ad.
            ad.registerViewForInteraction(
                    adCardView,
                    nativeAdIconView,
                    clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
