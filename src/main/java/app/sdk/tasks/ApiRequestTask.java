/*
 * Form-encodes params after ApiClient's app_key field and posts them on a background thread. The
 * reply is parsed with Gson into an ApiResponse, and onPostExecute then hands a success flag and
 * the message to the callback given to execute. The endpoint is appended to sdk_base_url.
 */
package app.sdk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Map;

import app.sdk.api.ApiClient;
import app.sdk.tasks.callback.ResultCallback;
import app.sdk.tasks.model.ApiResponse;

/**
 * Posts params (each entry as &key=value) to endpoint and reports, on the main thread, whether the
 * server answered with status "success" (any case) and its message. No answer reports false with a
 * null message.
 */
public class ApiRequestTask extends AsyncTask<ResultCallback, Void, ApiResponse> {
    public Context context;
    public String endpoint;
    public Map<String, String> params;
    public ResultCallback callback;

    public ApiRequestTask(Context context, String endpoint, Map<String, String> params) {
        this.context = context;
        this.endpoint = endpoint;
        this.params = params;
    }

    @Override
    protected ApiResponse doInBackground(ResultCallback... callbacks) {
        // The callback arrives as the first execute argument. It is kept in a field so that
        // onPostExecute, on the main thread, can reach it.
        callback = callbacks[0];
        try {
            StringBuilder payload = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each pair starts with '&' so it follows "app_key=…". For example,
                // {retention[install_age]=5000} becomes "&retention%5Binstall_age%5D=5000".
                payload.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            String result = ApiClient.post(context, endpoint, payload.toString());
            // A reply that isn't valid JSON throws inside the try and returns null. So does a null
            // value in params.
            return result == null ? null : new Gson().fromJson(result, ApiResponse.class);
        } catch (Exception e) {
            Log.d("AyetSdk", "ApiRequestTask " + endpoint + "  =>  Exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        // A null response or a null status counts as failure. "SUCCESS" in any case counts as
        // success.
        boolean success = response != null && "success".equalsIgnoreCase(response.status);
        // A null callback is allowed, and then the result is dropped.
        if (callback != null) {
            callback.onResult(success, response == null ? null : response.message);
        }
    }
}
