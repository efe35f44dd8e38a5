package app.sdk.tasks.model;

import java.util.List;

/**
 * The server's offer list, parsed with Gson.
 */
public class OfferResult extends OfferList {
    public List<Offer> offers;

    public static class Offer {
        public String name;
        public String description;
        public int payout;
        public String url;
    }
}
