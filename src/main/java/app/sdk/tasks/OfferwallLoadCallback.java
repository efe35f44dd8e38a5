package app.sdk.tasks;

import android.util.Log;

import com.ayetstudios.publishersdk.OfferwallActivity;

import app.sdk.tasks.callback.OfferCallback;
import app.sdk.tasks.model.OfferList;
import app.sdk.tasks.model.OfferResult;

public class OfferwallLoadCallback implements OfferCallback {
    public final OfferwallActivity activity;

    public void onResult(boolean status, OfferList result) {
        Log.d("OfferwallActivity", new StringBuilder("loadOffers::onResult   =>  Status success: ").append(Boolean.toString(status)).toString());
        // activity.hideProgress() runs before the status is checked, for both outcomes.
        this.activity.hideProgress();
        if (status) {
            // On success, everything in container is replaced by one new OfferwallView. result must be an
            // OfferResult or the cast throws.
            this.activity.container.removeAllViews();
            this.activity.offerwallView = new OfferwallView(this.activity, (OfferResult)result, this.activity);
            this.activity.container.addView(this.activity.offerwallView);
        } else {
            Log.d("OfferwallActivity", "loadOffers::onResult   =>  Error");
        }

    }

    public OfferwallLoadCallback(OfferwallActivity activity) {
        this.activity = activity;
    }
}
