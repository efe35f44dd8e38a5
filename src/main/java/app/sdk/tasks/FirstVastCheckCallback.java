/*
 * Handles the server reply to the first VAST tag check sent by FirstVastTimerTask. A "fill" reply
 * starts the video with the original request's settings and click id. Any other reply, or a failed
 * request, schedules SecondVastCheckTask after 3 s to try again with the tags available then.
 */
package app.sdk.tasks;

import java.util.Timer;

import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.model.VideoResponse;

public class FirstVastCheckCallback implements TaskResultCallback {
    public final FirstVastTimerTask timerTask;

    @Override
    public void onTaskDone(boolean success, Object result, boolean flag) {
        boolean retry = true;

        // success is tested first, so a failed request, whose result is null, never reaches the
        // cast.
        if (success && ((VideoResponse) result).status != null && (((VideoResponse) result).status.equals("fill"))) {
            retry = false;
        }

        if (retry) {
            new Timer().schedule(new SecondVastCheckTask(this), 3000);
        } else {
            AyetSdk.launchVideoActivity(timerTask.handler.context, timerTask.handler.adType, result, timerTask.handler.skippable, timerTask.clickId, timerTask.handler.callback);
        }

    }

    public FirstVastCheckCallback(FirstVastTimerTask firstVastTimerTask) {
        this.timerTask = firstVastTimerTask;
    }
}
