package app.sdk.tasks.callback;

import app.sdk.tasks.AdRequest;

/**
 * For async videos: gets the ready request instead of a started activity.
 */
public interface VideoAsyncCallback extends AdCallback {
    void onVideoReady(AdRequest request);
}
