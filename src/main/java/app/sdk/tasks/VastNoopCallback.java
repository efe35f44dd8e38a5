package app.sdk.tasks;

import app.sdk.tasks.callback.ResultCallback2;

/**
 * Used where the server answer is not needed; every result is ignored.
 */
public class VastNoopCallback implements ResultCallback2 {
    public VastNoopCallback(VastTagContentCallback contentCallback) {
    }

    @Override
    public void onTaskDone(boolean success, Object result, boolean flag) {
    }
}
