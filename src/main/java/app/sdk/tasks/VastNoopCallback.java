/*
 * Accepts and ignores the reply to the not-available check, and does not keep its constructor
 * argument.
 */
package app.sdk.tasks;

import app.sdk.tasks.callback.TaskResultCallback;

public class VastNoopCallback implements TaskResultCallback {
    public VastNoopCallback(VastTagContentCallback contentCallback) {
    }

    @Override
    public void onTaskDone(boolean success, Object result, boolean flag) {
    }
}
