/*
 * Logs the start and end of the work under taskName around one GET request. The body is kept in
 * result so that it can be passed on after the background step.
 */
package app.sdk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.sdk.api.ApiClient;
import app.sdk.tasks.callback.TaskResultCallback;

/**
 * Fetches url with userAgent in the background, then reports success and the body to callback on the
 * main thread.
 */
public class VastTagContentTask extends AsyncTask<Void, Void, Boolean> {
    public final String taskName;

    public Context context;
    public TaskResultCallback callback;
    public String url;
    public String userAgent;
    /**
     * An exception from ApiClient.get skips the assignment, so the callback then gets whatever
     * result held before, which starts as an empty string.
     */
    public String result = "";

    protected Boolean doInBackground(Void... params) {
        Log.d("AyetSdk", new StringBuilder("Start task execution for ").append(this.taskName).toString());

        try {
            Log.d("AyetSdk", "GetVastTagContentTask::doInBackground()");
            this.result = ApiClient.get(this.url, this.userAgent);
            // Success means only that the body is not null; an empty body still counts as a
            // result.
            boolean hasResult = this.result != null ? true : false;
            if (hasResult) {
                Log.d("AyetSdk", "GetVastTagContentTask::doInBackground()    Result: " + this.result);
            } else {
                Log.d("AyetSdk", "GetVastTagContentTask::doInBackground()    Result is NULL");
            }

            return hasResult;
        } catch (Exception e) {
            // Returns false without logging, and result is left as it was before the call.
            return false;
        }
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        Log.d("AyetSdk", new StringBuilder("End task execution for ").append(this.taskName).toString());
        Log.d("AyetSdk", "GetVastTagContentTask::onPostExecute");
        if (this.callback != null) {
            // The third argument is always false for this task, unlike SdkRefreshTask, which
            // passes its fetchUserState.
            this.callback.onTaskDone(result, this.result, false);
        }

    }

    public VastTagContentTask(Context context, String url, String userAgent, TaskResultCallback callback, String taskName) {
        this.taskName = taskName;
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.userAgent = userAgent;
    }
}
