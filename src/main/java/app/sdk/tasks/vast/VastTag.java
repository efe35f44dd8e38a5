package app.sdk.tasks.vast;

/**
 * One provider's VAST tag of a backfill. The flags tell whether the fetch answered, succeeded, was
 * sent to the server (VastTagFilter sets it) and whether the request gave up on it. Sent to the
 * server as JSON with these field names.
 */
public class VastTag {
    public String order;
    public String tagUrl;
    public String content;
    public boolean responded;
    public boolean successful;
    public boolean sent;
    public boolean done;

    public VastTag(String order, String url) {
        this.order = order;
        this.tagUrl = url;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
