/*
 * Sends a refresh request and reports the outcome to callback together with fetchUserState. A
 * failed request changes no state and the callback still fires. After success the SDK is reset,
 * any non-empty message is shown as a short toast, and the state is persisted without key or data.
 */
package app.sdk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.sdk.api.ApiClient;
import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.model.ApiResponse;
import com.google.gson.Gson;

/**
 * Posts a refresh and parses the reply into refreshedSession. A successful refresh replaces
 * AyetSdk.userStatus first, so the callback, the message and the stored state all use the new one.
 */
public class SdkRefreshTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public TaskResultCallback callback;
    public ApiResponse refreshedSession;
    public boolean fetchUserState;

    protected Boolean doInBackground(Void... params) {
        try {
            String result = ApiClient.post(this.context, "Offers/sdk_neo_refresh", null);
            // A null reply or any exception returns false and leaves refreshedSession null.
            if (result == null) {
                return false;
            } else {
                // This returns true even when Gson yields null for an empty body; userStatus then
                // becomes null, and the null checks below skip the toast and the persist.
                this.refreshedSession = new Gson().fromJson(result, ApiResponse.class);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        Log.d("AyetSdk", "SdkRefreshTask::onPostExecute");
        if (result) {
            AyetSdk.setUserStatus(this.refreshedSession);
        }
        if (this.callback != null) {
            // On failure the callback receives false with the userStatus from before the refresh.
            this.callback.onTaskDone(result, AyetSdk.userStatus, this.fetchUserState);
        }

        if (result) {
            // The order is reset, then the new status's message and user state.
            AyetSdk.reset();
            if (AyetSdk.userStatus != null && AyetSdk.userStatus.message != null && AyetSdk.userStatus.message.length() > 0) {
                Log.d("AyetSdk", "SdkRefreshTask::onPostExecute  =>  Refresh user message showing...");
                Toast.makeText(this.context, AyetSdk.userStatus.message, Toast.LENGTH_SHORT).show();
            }

            if (AyetSdk.userStatus != null) {
                AyetSdk.persistUserState(this.context, null, null, AyetSdk.userStatus);
            }
        }

    }


    public SdkRefreshTask(Context context, TaskResultCallback callback, boolean fetchUserState) {
        this.context = context;
        this.callback = callback;
        this.fetchUserState = fetchUserState;
    }
}
