/*
 * Receives the result of one VAST tag fetch, one instance per provider URL created by
 * VideoResponseHandler. Each call decrements the shared pending count and records success and
 * content on the matching tag in AyetSdk.vastTags. The call that brings the count to zero decides
 * how the flow ends. If no tag has been marked sent, it sends the filtered tags as a last check to
 * VastLastResponseCallback, or, with none left, posts a not-available check, marks all tags sent
 * and calls onNotAvailable. It runs alongside the timer tasks, which read and write the same list.
 */
package app.sdk.tasks;

import android.util.Log;

import java.util.ArrayList;

import com.google.gson.Gson;

import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.vast.VastTag;

public class VastTagContentCallback implements TaskResultCallback {
    public final VideoResponseHandler handler;
    public final String tagUrl;
    public final String clickId;

    @Override
    public void onTaskDone(boolean success, Object result, boolean flag) {
        // Decremented before the lookup, so every call counts, whether or not a tag matches.
        AyetSdk.pendingVastRequests--;
        Log.d("AyetSdk", "getVastTagContent::onTaskDone  Status: " + Boolean.toString(success) + "   TagUrl: " + tagUrl);

        // vast Tag; the search stops at the first entry without a url
        int idx = -1;
        ArrayList<VastTag> vastList = AyetSdk.vastTags;

        if (vastList != null && vastList.size() >= 1) {
            // With duplicate URLs the first match wins: for tags a, b, a and url a, idx is 0, so
            // the third entry never gets a result.
            for (int i = 0; i < vastList.size() && (null != vastList.get(i)) && (vastList.get(i).tagUrl != null); i++) {

                if (vastList.get(i).tagUrl.equals(tagUrl)) {
                    idx = i;
                    break;
                }
            }
        }
        if (idx > -1) {

            AyetSdk.vastTags.get(idx).responded = true;
            AyetSdk.vastTags.get(idx).successful = success;

            // On failure, or with an empty result, content is "" while successful keeps the real
            // flag, so a tag can be marked responded yet have no content.
            if (success && (result != null) && !(result.toString().isEmpty())) {
                AyetSdk.vastTags.get(idx).content = result.toString();
            } else {
                AyetSdk.vastTags.get(idx).content = "";

            }
        }
        if (success) {

            Log.d("AyetSdk", "Vast xml content: " + result);

            // A missing click id is only logged, and the flow continues.
            if (clickId == null || clickId.length() < 1) {
                Log.d("AyetSdk", "getVideo   =>  ERROR:  cache id in not valid.");
            }
        }

        // Only the call that brings the count to zero gets past here.
        if (AyetSdk.pendingVastRequests == 0) {
            boolean hasOnlyUnsentTags = false;

            // true only if no tag has been sent yet
            ArrayList<VastTag> tagsToCheck = AyetSdk.vastTags;

            if (tagsToCheck == null || tagsToCheck.size() == 0) {
                // With no tags at all this stays false, and the method ends without telling the
                // AdCallback.
                hasOnlyUnsentTags = false;
            } else {

                boolean found = false;

                for (int i = 0; i < tagsToCheck.size(); i++) {
                    if (tagsToCheck.get(i).sent != false) {
                        found = true;
                        break;
                    }
                }

                hasOnlyUnsentTags = !found;
            }


            // Once any tag is marked sent, as the branch below does, this final step is skipped.
            if (hasOnlyUnsentTags) {
                Log.d("AyetSdk", "No vast tag data send onto server until now.");

                ArrayList<VastTag> vastTagData = new VastTagFilter().filter(AyetSdk.vastTags);

                if (vastTagData.size() > 0) {

                    String jsonData = new Gson().toJson(vastTagData);


                    // The reply goes to VastLastResponseCallback, which starts the video on fill
                    // or reports onNotAvailable.
                    AyetSdk.fetchVideoCache(handler.context, handler.adSlot, handler.rewarded, handler.skippable, handler.onlyWifi, "", "", clickId, jsonData, "video_last_provider_response_check", new VastLastResponseCallback(this));
                } else {
                    Log.d("AyetSdk", "Provider vast tags are not available. New provider responses exist but thay are not valid");

                    AyetSdk.fetchVideoCache(handler.context, handler.adSlot, handler.rewarded, handler.skippable, handler.onlyWifi, "", "", clickId, "", "video_not_available_check", new VastNoopCallback(this));

                    ArrayList<VastTag> tagsToMark = AyetSdk.vastTags;
                    if (tagsToMark == null || tagsToMark.size() == 0) {

                        handler.callback.onNotAvailable();
                        return;
                    }

                    // mark every tag as sent
                    for (int i = 0; i < tagsToMark.size(); i++) {
                        // When its own filter also yields nothing, SecondVastTimerTask then sees a
                        // sent tag and returns without sending another report.
                        tagsToMark.get(i).sent = true;
                    }

                    AyetSdk.vastTags = tagsToMark;

                    handler.callback.onNotAvailable();
                }
            }
        }
    }

    public VastTagContentCallback(VideoResponseHandler handler, String url, String clickId) {
        this.handler = handler;
        this.tagUrl = url;
        this.clickId = clickId;
    }
}
