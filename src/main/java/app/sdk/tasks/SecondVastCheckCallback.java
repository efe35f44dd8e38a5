package app.sdk.tasks;

import java.util.ArrayList;

import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.model.VideoResponse;
import app.sdk.tasks.vast.VastTag;

/**
 * The last step of the first-check chain. "fill" launches the video; otherwise every tag is marked
 * done and the caller gets onNotAvailable.
 */
public class SecondVastCheckCallback implements TaskResultCallback {
    public final SecondVastCheckTask checkTask;

    @Override
    public void onTaskDone(boolean success, Object result, boolean flag) {
        boolean testBoolean = false;

        if (success && ((VideoResponse) result).status != null && (((VideoResponse) result).status.equals("fill"))) {
            testBoolean = true;
        }

        if (testBoolean == true) {
            AyetSdk.launchVideoActivity(checkTask.firstCallback.timerTask.handler.context, checkTask.firstCallback.timerTask.handler.adType, result, checkTask.firstCallback.timerTask.handler.skippable, checkTask.firstCallback.timerTask.clickId, checkTask.firstCallback.timerTask.handler.callback);
        } else {
            ArrayList<VastTag> keyVastList = AyetSdk.vastTags;

            if (keyVastList != null && keyVastList.size() != 0) {
                int i = 0;
                while (i < keyVastList.size()) {
                    keyVastList.get(i).setDone(true);
                    i++;
                }
            }

            AyetSdk.vastTags = keyVastList;
            checkTask.firstCallback.timerTask.handler.callback.onNotAvailable();
        }
    }

    public SecondVastCheckCallback(SecondVastCheckTask secondVastCheckTask) {
        this.checkTask = secondVastCheckTask;
    }
}
