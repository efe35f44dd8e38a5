package app.sdk.tasks.callback;

/**
 * Base of every video callback: onShow fires just before the video activity starts, onNotAvailable
 * when no video can be shown.
 */
public interface AdCallback {
    void onShow();

    void onNotAvailable();
}
