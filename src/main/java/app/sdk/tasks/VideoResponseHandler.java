/*
 * Handles the reply to the first get_video_ad request made by showVideo. A "fill" with a click id
 * starts the video directly. A "backfill" with providers starts the VAST tag flow: it resets the
 * shared tag list and pending count, schedules FirstVastTimerTask after 2 s, and launches one
 * VastTagContentTask per provider URL, each reporting to its own VastTagContentCallback. Every
 * other outcome ends in onNotAvailable. The final fields carry the caller's settings, which later
 * steps reuse when they call fetchVideoCache again.
 */
package app.sdk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import app.sdk.tasks.callback.AdCallback;
import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.model.VideoResponse;
import app.sdk.tasks.vast.VastTag;

public final class VideoResponseHandler implements TaskResultCallback {

    /**
     * Every path ends with this callback, through launchVideoActivity or onNotAvailable.
     */
    public final AdCallback callback;

    public final Context context;

    public final AdType adType;

    public final boolean skippable;

    public final String adSlot;

    public final boolean rewarded;

    public final boolean onlyWifi;

    @Override
    public final void onTaskDone(boolean status, Object result, boolean notInterested) {
        if (status) {
            VideoResponse videoResponse = (VideoResponse) result;
            String responseStatus = videoResponse.status;
            // Null, empty, "failed" and "nofill" statuses skip this block and reach the final
            // onNotAvailable. Any status other than fill or backfill is logged as undefined.
            if (responseStatus != null && responseStatus.length() >= 1 && !videoResponse.status.equals("failed") && !videoResponse.status.equals("nofill")) {
                if (videoResponse.status.equals("fill")) {
                    String clickId = videoResponse.clickId;
                    if (clickId != null) {
                        AyetSdk.launchVideoActivity(context, adType, result, skippable, clickId, callback);
                    } else {
                        Log.d("AyetSdk", "getVideo::getVideoCache    =>  Error: server have returned FILL for internal campaign but click_id missing !");
                        callback.onNotAvailable();
                    }
                    return;
                }
                String message;
                if (videoResponse.status.equals("backfill")) {
                    Log.d("AyetSdk", "VideoResponseMessage   Status: " + "backfill");
                    Map<String, String> providers = videoResponse.providers;
                    if (providers != null && providers.size() > 0) {
                        // The count is set before any fetch starts, so no callback can see zero
                        // early. For example, two providers give 2, and only the second callback
                        // to complete runs the final check.
                        AyetSdk.pendingVastRequests = videoResponse.providers.size();
                        Log.d("AyetSdk", "VideoResponseMessage   Size of providers: " + Integer.toString(videoResponse.providers.size()));
                        // A WebView must be created on the UI thread. This path runs from
                        // GetVideoAdTask.onPostExecute, which AsyncTask calls there. It is needed only
                        // for its user agent.
                        WebView webView = new WebView(context);
                        String userAgent = webView.getSettings().getUserAgentString();
                        webView.destroy();
                        String clickId = videoResponse.clickId;
                        // A fresh list replaces the shared one, so no later step sees the tags of
                        // an earlier backfill.
                        AyetSdk.vastTags = new ArrayList<>();
                        // The first check is timed from this point, before any of the fetches
                        // below has started.
                        new Timer().schedule(new FirstVastTimerTask(this, clickId), 2000);
                        for (Map.Entry<String, String> entry : videoResponse.providers.entrySet()) {
                            String tag_order = entry.getKey();
                            String tag_url = entry.getValue();
                            AyetSdk.vastTags.add(new VastTag(tag_order, tag_url));
                            Log.d("AyetSdk", "Key: " + tag_order + "   Value: " + tag_url);
                            // executeOnExecutor with the thread pool runs the tag fetches in
                            // parallel instead of on AsyncTask's serial default. Each callback
                            // gets the tag URL so it can find its VastTag in the shared list.
                            new VastTagContentTask(context, tag_url, userAgent, new VastTagContentCallback(this, tag_url, clickId), tag_url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                        return;
                    }
                    message = "VideoResponseMessage    =>  Providers are null ";
                } else {
                    message = "VideoResponseMessage    =>  Undefined response type.";
                }
                Log.d("AyetSdk", message);
                callback.onNotAvailable();
                return;
            }
        }
        // Also reached when the request itself failed and status is false.
        callback.onNotAvailable();
    }

    public VideoResponseHandler(AdCallback videoCallback, Context context, AdType adType, boolean skippable, String adSlotName, boolean rewarded, boolean onlyWifi) {
        this.callback = videoCallback;
        this.context = context;
        this.adType = adType;
        this.skippable = skippable;
        this.adSlot = adSlotName;
        this.rewarded = rewarded;
        this.onlyWifi = onlyWifi;
    }
}
