package app.sdk.tasks.callback;

/**
 * The callback type that synchronous rewarded videos require.
 */
public interface RewardedVideoCallback extends AdCallback {
}
