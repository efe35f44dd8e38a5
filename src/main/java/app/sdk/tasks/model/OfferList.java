package app.sdk.tasks.model;

/**
 * What an OfferCallback receives; the offer wall's loader hands it an OfferResult.
 */
public class OfferList {
    public String status;
}
