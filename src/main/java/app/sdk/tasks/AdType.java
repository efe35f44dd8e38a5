package app.sdk.tasks;

/**
 * The four kinds of video request; the name is what VideoActivity and AdRequest carry.
 */
public enum AdType {
    VIDEO_AD,
    VIDEO_AD_ASYNC,
    VIDEO_REWARDED_AD,
    VIDEO_REWARDED_AD_ASYNC
}
