package app.sdk.tasks;

import android.content.Context;

import app.sdk.tasks.callback.AdCallback;

public class AdRequest {
    public String adType;
    public Context context;
    public String appKey;
    public String endpoint;
    public AdCallback callback;
    public boolean flag;
    public String text;
    public int count;

    public AdRequest(Context context, String appKey, String EndPoint, AdType adType, boolean flag, String text, int count, AdCallback callback) {
        // Every default set here is overwritten below. adType is kept as the enum constant's name,
        // so a null adType throws at name().
        this.adType = AdType.VIDEO_AD.name();
        this.flag = false;
        this.text = "";
        this.count = 0;
        this.context = context;
        this.appKey = appKey;
        this.endpoint = EndPoint;
        this.callback = callback;
        this.adType = adType.name();
        this.flag = flag;
        this.text = text;
        this.count = count;
    }
}
