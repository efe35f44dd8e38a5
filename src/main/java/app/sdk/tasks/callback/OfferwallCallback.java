package app.sdk.tasks.callback;

/**
 * Offer wall status listener; AyetSdk.setStatusListener takes it and keeps nothing.
 */
public interface OfferwallCallback {
}
