/*
 * Runs 3 s after FirstVastTimerTask found no tags to send and picks one of three outcomes.
 * Filtered tags go out as a second check to SecondVastTimerCallback. If none pass the filter but
 * at least one tag is already marked sent, it returns without further action. If there are no
 * tags, or none was sent, it posts a not-available check, marks all tags done and calls
 * onNotAvailable.
 */
package app.sdk.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.TimerTask;

import com.google.gson.Gson;

import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.vast.VastTag;

public class SecondVastTimerTask extends TimerTask {
    public final FirstVastTimerTask timerTask;

    @Override
    public void run() {
        Log.d("AyetSdk", "Second timer after getVastTagContent requests executing");
        ArrayList<VastTag> vastTagData = new VastTagFilter().filter(AyetSdk.vastTags);

        if (vastTagData.size() > 0) {
            String jsonData = new Gson().toJson(vastTagData);

            AyetSdk.fetchVideoCache(timerTask.handler.context, timerTask.handler.adSlot, timerTask.handler.rewarded, timerTask.handler.skippable, timerTask.handler.onlyWifi, "", "", timerTask.clickId, jsonData, "video_second_check", new SecondVastTimerCallback(this));
            return;
        }

        // Example: two tags, neither marked sent, and an empty filter result give noneSent true,
        // so the not-available branch runs.
        ArrayList<VastTag> tagsToCheck = AyetSdk.vastTags;
        boolean noneSent = false;

        if (tagsToCheck == null || tagsToCheck.size() == 0) {
            noneSent = true;
        } else {
            // true only if no tag has been sent yet
            boolean found = false;

            for (int i = 0; i < tagsToCheck.size(); i++) {
                if (tagsToCheck.get(i).sent != false) {
                    found = true;
                    break;
                }
            }

            noneSent = !found;
        }

        if (!noneSent) {
            return;
        }

        Log.d("AyetSdk", "Provider vast tags are not available.");
        // The reply is ignored. Empty strings drop out of the request, so it carries only the
        // flags, ad slot, click id and check mark.
        AyetSdk.fetchVideoCache(timerTask.handler.context, timerTask.handler.adSlot, timerTask.handler.rewarded, timerTask.handler.skippable, timerTask.handler.onlyWifi, "", "", timerTask.clickId, "", "video_not_available_check", new TaskResultCallback() {
            @Override
            public void onTaskDone(boolean success, Object result, boolean flag) {
            }
        });

        ArrayList<VastTag> tagsToMark = AyetSdk.vastTags;

        // A null or empty list still gets onNotAvailable, just without any marking.
        if (tagsToMark == null || tagsToMark.size() == 0) {
            timerTask.handler.callback.onNotAvailable();
            return;
        }

        // mark every vast tag item as done
        for (int i = 0; i < tagsToMark.size(); i++) {
            tagsToMark.get(i).setDone(true);
        }

        AyetSdk.vastTags = tagsToMark;

        timerTask.handler.callback.onNotAvailable();
    }

    public SecondVastTimerTask(FirstVastTimerTask firstVastTimerTask) {
        this.timerTask = firstVastTimerTask;
    }
}
