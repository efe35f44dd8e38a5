/*
 * Posts payload to the app-list endpoint on a background thread, ignores the reply and returns
 * true; exceptions from ApiClient.post are not caught here.
 */
package app.sdk.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.sdk.api.ApiClient;

public class SendAppListTask extends AsyncTask<Void, String, Boolean> {
    public String payload;
    public Context context;

    protected Boolean doInBackground(Void... params) {
        ApiClient.post(this.context, "Offers/sdk_send_al", this.payload);
        return true;
    }

    public SendAppListTask(Context context, String payload) {
        this.context = context;
        this.payload = payload;
    }
}
