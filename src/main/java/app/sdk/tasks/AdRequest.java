/*
 * Groups the parameters of one ad request, keeping adType as the enum constant's name.
 */
package app.sdk.tasks;

import android.content.Context;

import app.sdk.tasks.callback.AdCallback;

public class AdRequest {
    public String adType;
    public Context context;
    public String videoCacheId;
    public String videoProvider;
    public AdCallback callback;
    public boolean skippable;
    public String videoClickCacheId;
    public int videoOrientation;

    public AdRequest(Context context, String videoCacheId, String videoProvider, AdType adType, boolean skippable, String videoClickCacheId, int videoOrientation, AdCallback callback) {
        // These four defaults are all overwritten by the assignments below, so every field ends up
        // taken from the arguments; a null adType throws at adType.name().
        this.adType = AdType.VIDEO_AD.name();
        this.skippable = false;
        this.videoClickCacheId = "";
        this.videoOrientation = 0;
        this.context = context;
        this.videoCacheId = videoCacheId;
        this.videoProvider = videoProvider;
        this.callback = callback;
        this.adType = adType.name();
        this.skippable = skippable;
        this.videoClickCacheId = videoClickCacheId;
        this.videoOrientation = videoOrientation;
    }
}
