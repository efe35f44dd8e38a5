/*
 * Handles the reply to the second check sent by SecondVastTimerTask, the path taken when the first
 * timer found no tags to send. A "fill" starts the video with the first timer task's handler and
 * click id. Otherwise every shared tag is marked done and the caller gets onNotAvailable.
 */
package app.sdk.tasks;

import java.util.ArrayList;

import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.model.VideoResponse;
import app.sdk.tasks.vast.VastTag;

public class SecondVastTimerCallback implements TaskResultCallback {
    public final SecondVastTimerTask task;

    @Override
    public void onTaskDone(boolean success, Object result, boolean flag) {

        if (success && ((VideoResponse) result).status != null && (((VideoResponse) result).status.equals("fill"))) {
            AyetSdk.launchVideoActivity(task.timerTask.handler.context, task.timerTask.handler.adType, result, task.timerTask.handler.skippable, task.timerTask.clickId, task.timerTask.handler.callback);
        } else {
            ArrayList<VastTag> tags = AyetSdk.vastTags;

            if (tags != null && tags.size() != 0) {
                for (int i = 0; i < tags.size(); i++) {
                    tags.get(i).setDone(true);
                }
            }

            AyetSdk.vastTags = tags;

            task.timerTask.handler.callback.onNotAvailable();
        }
    }

    public SecondVastTimerCallback(SecondVastTimerTask secondVastTimerTask) {
        this.task = secondVastTimerTask;
    }
}
