package app.sdk.tasks.callback;

/**
 * Result of an ApiRequestTask: success and the server's message.
 */
public interface ResultCallback {
    void onResult(boolean result, String message);
}
