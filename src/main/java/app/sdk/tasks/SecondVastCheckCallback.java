/*
 * Handles the reply to SecondVastCheckTask's request, the last step after a first check that did
 * not fill. A "fill" starts the video with the settings and click id reached back through the
 * first timer task. Anything else marks every shared tag done and reports onNotAvailable, ending
 * the attempt.
 */
package app.sdk.tasks;

import java.util.ArrayList;

import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.model.VideoResponse;
import app.sdk.tasks.vast.VastTag;

public class SecondVastCheckCallback implements TaskResultCallback {
    public final SecondVastCheckTask checkTask;

    @Override
    public void onTaskDone(boolean success, Object result, boolean flag) {
        boolean filled = false;

        if (success && ((VideoResponse) result).status != null && (((VideoResponse) result).status.equals("fill"))) {
            filled = true;
        }

        if (filled == true) {
            AyetSdk.launchVideoActivity(checkTask.firstCallback.timerTask.handler.context, checkTask.firstCallback.timerTask.handler.adType, result, checkTask.firstCallback.timerTask.handler.skippable, checkTask.firstCallback.timerTask.clickId, checkTask.firstCallback.timerTask.handler.callback);
        } else {
            ArrayList<VastTag> tags = AyetSdk.vastTags;

            // A null or empty tag list skips the marking but still reports onNotAvailable.
            if (tags != null && tags.size() != 0) {
                int i = 0;
                while (i < tags.size()) {
                    tags.get(i).setDone(true);
                    i++;
                }
            }

            AyetSdk.vastTags = tags;
            checkTask.firstCallback.timerTask.handler.callback.onNotAvailable();
        }
    }

    public SecondVastCheckCallback(SecondVastCheckTask secondVastCheckTask) {
        this.checkTask = secondVastCheckTask;
    }
}
