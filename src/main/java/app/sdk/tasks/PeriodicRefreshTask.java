/*
 * Each time the timer fires, initialisation runs again with the third argument true, on the
 * instance AyetSdk.getInstance returns for the stored application and key.
 */
package app.sdk.tasks;

import java.util.TimerTask;

public final class PeriodicRefreshTask extends TimerTask {
    public PeriodicRefreshTask() {
    }

    public void run() {
        AyetSdk.getInstance(AyetSdk.application, AyetSdk.appKey);
        AyetSdk.initSdk(AyetSdk.getInstance(AyetSdk.application, AyetSdk.appKey).getContext(), AyetSdk.getInstance(AyetSdk.application, AyetSdk.appKey), true);
    }
}
