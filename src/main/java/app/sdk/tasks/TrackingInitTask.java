/*
 * After a 100 ms pause, posts a tracking init request in the background; any exception, an
 * interrupted sleep included, has its stack trace printed, and the task still returns true.
 */
package app.sdk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.sdk.api.ApiClient;

public class TrackingInitTask extends AsyncTask<Void, String, Boolean> {
    public Context context;

    protected Boolean doInBackground(Void... params) {
        try {
            Thread.sleep(100L);
            ApiClient.post(this.context, "S2s/sdk_neo/init", null);
            Log.i("AyetSdk", "trackingInit");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public TrackingInitTask(Context context) {
        this.context = context;
    }
}
