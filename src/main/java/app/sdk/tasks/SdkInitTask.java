/*
 * Posts an init request in the background, carrying the stored install referrer when there is one,
 * and parses the reply into AyetSdk.userStatus. When the reply's status is success, it saves each
 * counter that is not negative to the default shared preferences, may send the installed-app list,
 * and then sets those fields to -1. On the main thread, onPostExecute persists the user state, may
 * check retention and calls initSdk again for a success status. If the background step returned
 * false, it resets the SDK instead. State passes between the two halves through the static fields
 * of AyetSdk.
 */
package app.sdk.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.URLEncoder;

import app.sdk.api.ApiClient;
import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.model.ApiResponse;
import com.google.gson.Gson;

public class SdkInitTask extends AsyncTask<Void, String, Boolean> {
    public Context context;

    protected Boolean doInBackground(Void... params) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AyetSdk.application.getApplicationContext());
            String installReferrer = preferences.getString("ayet_install_receiver", "");
            String payload = installReferrer;
            // The referrer is sent only when a non-empty one is stored, URL-encoded after its
            // parameter name; otherwise the empty stored value goes out as the payload.
            if (installReferrer.length() > 0) {
                payload = "&install_referrer=" + URLEncoder.encode(installReferrer, "UTF-8");
            }

            String result = ApiClient.post(this.context, "Offers/sdk_init", payload);
            // A null reply returns false, which makes onPostExecute reset the SDK.
            if (result == null) {
                return false;
            }

            AyetSdk.setUserStatus(new Gson().fromJson(result, ApiResponse.class));
            // matches treats "success" as a regex that must cover the whole string, so only
            // exactly "success" passes; a null status throws here and the catch returns false.
            if (AyetSdk.userStatus != null && AyetSdk.userStatus.status.matches("success")) {
                AyetSdk.setInitFailed(false);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AyetSdk.context.getApplicationContext()).edit();
                // Each counter is written only when it is not negative, so a ct of 3 stores
                // ayet_payload_ct = 3, while -1 leaves the value saved earlier in place.
                if (AyetSdk.userStatus.getCt() >= 0) {
                    editor.putInt("ayet_payload_ct", AyetSdk.userStatus.getCt());
                }

                if (AyetSdk.userStatus.getPt() >= 0) {
                    editor.putInt("ayet_payload_pt", AyetSdk.userStatus.getPt());
                }

                if (AyetSdk.userStatus.getRt() >= 0) {
                    editor.putInt("ayet_payload_rt", AyetSdk.userStatus.getRt());
                }

                if (AyetSdk.userStatus.getVr() >= 0) {
                    editor.putInt("ayet_payload_vr", AyetSdk.userStatus.getVr());
                }

                if (AyetSdk.userStatus.getVt() >= 0) {
                    editor.putInt("ayet_payload_vt", AyetSdk.userStatus.getVt());
                }

                // commit writes synchronously, which runs on this background thread rather than
                // the main one.
                editor.commit();
                if (AyetSdk.userStatus.sendAppList == 1) {
                    AyetSdk.sendInstalledApplications();
                }

                // After saving, these fields are set to -1, the value the checks above treat as
                // absent.
                AyetSdk.userStatus.sendAppList = -1;
                AyetSdk.userStatus.ct = -1;
                AyetSdk.userStatus.pt = -1;
                AyetSdk.userStatus.rt = -1;
                AyetSdk.userStatus.vr = -1;
                AyetSdk.userStatus.vt = -1;
            } else {
                // A parsed reply without a success status still returns true, so onPostExecute
                // neither persists nor resets.
                AyetSdk.setInitFailed(true);
                Log.e("AyetSdk", "init() failed - please check your internet connection and verify that AYET_APP_KEY is correctly set in AndroidManifest.xml!");
            }

            return true;
        } catch (Exception e) {
            Log.d("AyetSdk", new StringBuilder("initialization::doInBackground     =>  Exception: ").append(e.getMessage()).toString());
            return false;
        }
    }

    protected void onPostExecute(Boolean status) {
        super.onPostExecute(status);
        Log.d("AyetSdk", new StringBuilder("SdkInitTask::onPostExecute  =>  Status: ").append(Boolean.toString(status)).toString());
        if (status.booleanValue()) {
            // Uses equals, which for "success" accepts exactly what matches accepted in the
            // background step.
            if (AyetSdk.userStatus != null && AyetSdk.userStatus.status != null && AyetSdk.userStatus.status.equals("success")) {
                AyetSdk.persistUserState(this.context, AyetSdk.appKey, AyetSdk.sdkData, AyetSdk.userStatus);
                if (AyetSdk.userStatus != null && AyetSdk.userStatus.checkRetention) {
                    Log.d("AyetSdk", "SdkInitTask::onPostExecute  =>  Do check retention.");
                    (new RetentionChecker()).check(this.context);
                }

                // initSdk runs again only after the state has been persisted, with the third
                // argument true.
                AyetSdk.initSdk(AyetSdk.context, AyetSdk.getInstance(AyetSdk.application, AyetSdk.appKey), true);
            }
        } else {
            // Reached only when the background step failed, through a null reply or an exception.
            AyetSdk.reset();
        }

    }


    public SdkInitTask(Context context, TaskResultCallback callback) {
        this.context = context;
    }
}
