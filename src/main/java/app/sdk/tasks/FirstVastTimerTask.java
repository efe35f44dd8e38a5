/*
 * Runs 2 s after VideoResponseHandler starts the tag content fetches and sends the tags that
 * VastTagFilter returns from the shared list, as a JSON array, for a first server check. With no
 * such tags yet, it waits another 3 s and hands over to SecondVastTimerTask. It keeps the handler
 * and click id so every later step can reach the original request settings and callback.
 */
package app.sdk.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import com.google.gson.Gson;

import app.sdk.tasks.vast.VastTag;

public class FirstVastTimerTask extends TimerTask {
    public final VideoResponseHandler handler;
    public final String clickId;

    @Override
    public void run() {
        Log.d("AyetSdk", "First timer after getVastTagContent requests executing");
        ArrayList<VastTag> vastTagData = new VastTagFilter().filter(AyetSdk.vastTags);

        if (vastTagData.size() > 0) {

            String jsonData = new Gson().toJson(vastTagData);

            Log.d("AyetSdk", "Create Json string from vast tag request data. String: " + jsonData);

            // fetchVideoCache drops the empty provider and VAST content, and the tag array would
            // override them anyway. "video_first_check" goes out as provider_responses_check.
            AyetSdk.fetchVideoCache(handler.context, handler.adSlot, handler.rewarded, handler.skippable, handler.onlyWifi, "", "", clickId, jsonData, "video_first_check", new FirstVastCheckCallback(this));
        } else {

            new Timer().schedule(new SecondVastTimerTask(this), 3000);
        }
    }

    public FirstVastTimerTask(VideoResponseHandler handler, String clickId) {
        this.handler = handler;
        this.clickId = clickId;
    }
}
