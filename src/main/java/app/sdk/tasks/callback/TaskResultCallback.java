package app.sdk.tasks.callback;

/**
 * Result of the SDK's background tasks: success, the parsed result, and whether the user state was
 * fetched (which restarts AyetSdk's timers).
 */
public interface TaskResultCallback {
    void onTaskDone(boolean success, Object result, boolean fetchUserState);
}
