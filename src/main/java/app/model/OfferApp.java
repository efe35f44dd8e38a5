package app.model;

/**
 * One app of the get_all_apps reply, shown by OfferAppsAdapter. link is what its install button
 * opens.
 */
public class OfferApp {
    public String name;
    public String amount;
    public String desc;
    public String imageUrl;
    public String link;
    public String packageName;
}
