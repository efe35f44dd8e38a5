package app.sdk.tasks;

import java.util.TimerTask;

public final class PeriodicRefreshTask extends TimerTask {
    public PeriodicRefreshTask() {
    }

    /**
     * Runs on the Timer's thread and calls initSdk again on every period.
     */
    public void run() {
        AyetSdk.getInstance(AyetSdk.sdkContext, AyetSdk.appKey);
        AyetSdk.initSdk(AyetSdk.getInstance(AyetSdk.sdkContext, AyetSdk.appKey).getContext(), AyetSdk.getInstance(AyetSdk.sdkContext, AyetSdk.appKey), true);
    }
}
