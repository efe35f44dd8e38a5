/*
 * Runs 3 s after the first check came back without a fill. It filters the shared tags again and,
 * if any remain, sends them with the check mark "video_second_check" to SecondVastCheckCallback.
 * When the filter yields nothing, run returns without a request and without notifying the
 * callback.
 */
package app.sdk.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.TimerTask;

import com.google.gson.Gson;

import app.sdk.tasks.vast.VastTag;

public class SecondVastCheckTask extends TimerTask {
    public final FirstVastCheckCallback firstCallback;

    @Override
    public void run() {
        Log.d("AyetSdk", "Second timer after getVastTagContent requests executing");
        ArrayList<VastTag> vastTagData = new VastTagFilter().filter(AyetSdk.vastTags);

        if (vastTagData.size() > 0) {
            String jsonData = new Gson().toJson(vastTagData);

            AyetSdk.fetchVideoCache(firstCallback.timerTask.handler.context, firstCallback.timerTask.handler.adSlot, firstCallback.timerTask.handler.rewarded, firstCallback.timerTask.handler.skippable, firstCallback.timerTask.handler.onlyWifi, "", "", firstCallback.timerTask.clickId, jsonData, "video_second_check", new SecondVastCheckCallback(this));
        }
    }

    public SecondVastCheckTask(FirstVastCheckCallback firstVastCheckCallback) {
        this.firstCallback = firstVastCheckCallback;
    }
}
