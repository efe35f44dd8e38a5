package app.sdk.tasks.callback;

import app.sdk.tasks.model.OfferList;

/**
 * Result of loading the offer wall's offers.
 */
public interface OfferCallback {
    void onResult(boolean status, OfferList result);
}
