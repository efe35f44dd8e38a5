package app.sdk.tasks.model;

import java.util.Map;

/**
 * The server's answer to get_video_ad, parsed with Gson. status is "fill", "backfill", "nofill" or
 * "failed"; providers maps a tag's order to its VAST tag url.
 */
public class VideoResponse {
    public String status;
    public String clickId;
    public String videoCacheId;
    public String videoProvider;
    public Map<String, String> providers;
    public String orientation;

    /**
     * "landscape", "portrait" or null.
     */
    public String getOrientation() {
        return orientation;
    }
}
