// Stand-in for the offer-wall SDK's OfferwallActivity (the SDK's package is not served): shows a
// progress spinner, loads the ad slot's offers from the SDK's server and hands them to
// OfferwallLoadCallback, which puts an OfferwallView into the container.
package com.ayetstudios.publishersdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import java.net.URLEncoder;

import app.sdk.api.ApiClient;
import app.sdk.tasks.OfferwallLoadCallback;
import app.sdk.tasks.model.OfferResult;

public class OfferwallActivity extends Activity {
    /**
     * The container.
     */
    public FrameLayout container;
    /**
     * The view shown in the container.
     */
    public View offerwallView;
    public ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        progress = new ProgressBar(this);
        container.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(container);
        new LoadOffersTask(this, getIntent().getStringExtra("adslotName")).execute();
    }

    /**
     * Ends the loading state.
     */
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    static class LoadOffersTask extends AsyncTask<Void, Void, OfferResult> {
        final OfferwallActivity activity;
        final String adSlot;

        LoadOffersTask(OfferwallActivity activity, String adSlot) {
            this.activity = activity;
            this.adSlot = adSlot;
        }

        @Override
        protected OfferResult doInBackground(Void... voids) {
            try {
                String result = ApiClient.post(activity, "Offers/get_offers", "&adslot=" + URLEncoder.encode(adSlot == null ? "" : adSlot, "UTF-8"));
                return result == null ? null : new Gson().fromJson(result, OfferResult.class);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(OfferResult result) {
            new OfferwallLoadCallback(activity).onResult(result != null && "success".equalsIgnoreCase(result.status), result);
        }
    }
}
