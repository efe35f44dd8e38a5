package app.sdk.tasks.callback;

import app.sdk.tasks.AdRequest;

/**
 * For async rewarded videos: gets the ready request instead of a started activity.
 */
public interface RewardedAsyncCallback extends AdCallback {
    void onRewardedVideoReady(AdRequest request);
}
