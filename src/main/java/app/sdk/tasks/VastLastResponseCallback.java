/*
 * Handles the reply to the final check that VastTagContentCallback sends once every tag fetch has
 * finished. "fill" starts the video with the content callback's handler and click id, and anything
 * else, a failed request included, reports onNotAvailable.
 */
package app.sdk.tasks;

import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.model.VideoResponse;

public class VastLastResponseCallback implements TaskResultCallback {
    public final VastTagContentCallback contentCallback;

    @Override
    public void onTaskDone(boolean success, Object result, boolean flag) {
        boolean filled = false;

        if (success && ((VideoResponse) result).status != null && (((VideoResponse) result).status.equals("fill"))) {
            filled = true;
        }

        if (filled) {
            AyetSdk.launchVideoActivity(contentCallback.handler.context, contentCallback.handler.adType, result, contentCallback.handler.skippable, contentCallback.clickId, contentCallback.handler.callback);
        } else {
            contentCallback.handler.callback.onNotAvailable();
        }
    }

    public VastLastResponseCallback(VastTagContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }
}
